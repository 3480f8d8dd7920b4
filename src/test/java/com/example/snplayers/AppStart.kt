package com.example.snplayers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start of the app under Robolectric, its host (start.sh runs it; not part of the test suite).
 * System property "snplayers.start": [Activity] [KEY=VALUE extra ...] [pref.KEY=VALUE ...]
 * [tap:ID | tap:ID#N (child N of ID) | type:ID=TEXT ...]; a whole number is an Int extra, str:VALUE a
 * text one.
 * Without an activity the launcher starts. Prints the texts of the screen it ends on.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val args = System.getProperty("snplayers.start", "").split(" ").filter { it.isNotBlank() }
        val prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
        System.getProperty("snplayers.prefs", "").split(" ").filter { "=" in it }.forEach { putPref(prefs, it) }
        args.filter { it.startsWith("pref.") }.forEach { putPref(prefs, it.removePrefix("pref.")) }
        prefs.commit()

        val name = args.firstOrNull { "=" !in it && ":" !in it }
        val intent = if (name == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(app, Class.forName("com.example.snplayers.$name"))
        args.filter { "=" in it && !it.startsWith("pref.") && !it.startsWith("type:") }.forEach {
            val (k, v) = it.split("=", limit = 2)
            if (v.startsWith("str:")) intent.putExtra(k, v.removePrefix("str:"))
            else v.toIntOrNull()?.let { n -> intent.putExtra(k, n) } ?: intent.putExtra(k, v)
        }
        var activity = follow(launch(intent))
        // Taps and typing, in order, on the showing dialog or else the screen.
        args.filter { it.startsWith("tap:") || it.startsWith("type:") }.forEach { step ->
            val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
            val (target, value) = step.substringAfter(":").split("=", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            var view = root.findViewById<View>(app.resources.getIdentifier(target.substringBefore("#"), "id", app.packageName))
            if ("#" in target) view = (view as ViewGroup).getChildAt(target.substringAfter("#").toInt())
            if (step.startsWith("tap:")) view.performClick() else (view as TextView).text = value
            activity = follow(activity)
        }
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println(it) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d -> println("-- dialog"); texts(d.window!!.decorView).forEach { println(it) } }
        ShadowToast.getTextOfLatestToast()?.let { println("-- toast: $it") }
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Settles, then follows the screens that the app opens, as the system would. */
    private fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            settle()
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
            if (next?.component == null) return activity
            activity = launch(next)
        }
    }

    private fun putPref(prefs: android.content.SharedPreferences.Editor, pair: String) {
        val (k, v) = pair.split("=", limit = 2)
        when {
            v == "true" || v == "false" -> prefs.putBoolean(k, v.toBoolean())
            v.toIntOrNull() != null -> prefs.putInt(k, v.toInt())
            else -> prefs.putString(k, v)
        }
    }

    private fun settle() {
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    private fun texts(root: View): List<String> {
        val found = mutableListOf<Pair<IntArray, String>>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) found += IntArray(2).also { v.getLocationOnScreen(it) } to v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found.sortedWith(compareBy({ it.first[1] }, { it.first[0] })).map { it.second }
    }
}
