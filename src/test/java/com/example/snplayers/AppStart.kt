package com.example.snplayers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * The start of the app under Robolectric, its host (start.sh runs it; not part of the test suite).
 * System property "snplayers.start": [Activity] [KEY=VALUE extra ...] [pref.KEY=VALUE ...]
 * [tap:ID | tap:ID#N (row N of ID) | longtap:ID | longtap:ID#N | type:ID=TEXT | key:NAME ...]; a whole
 * number is an Int extra, str:VALUE a text one.
 * Without an activity the launcher starts. Prints the texts of the screen it ends on.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Arguments are split on single spaces, so no value can contain a space.
        val args = System.getProperty("snplayers.start", "").split(" ").filter { it.isNotBlank() }
        val prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
        // The pref. arguments are applied after this property, so they win on the same key.
        System.getProperty("snplayers.prefs", "").split(" ").filter { "=" in it }.forEach { putPref(prefs, it) }
        args.filter { it.startsWith("pref.") }.forEach { putPref(prefs, it.removePrefix("pref.")) }
        prefs.commit()

        // The activity is the first argument with neither "=" nor ":", named relative to the app's
        // package.
        val name = args.firstOrNull { "=" !in it && ":" !in it }
        val intent = if (name == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(app, Class.forName("com.example.snplayers.$name"))
        // The split is at the first "=" only, so a value may itself contain "=". "str:" keeps
        // digits as text.
        args.filter { "=" in it && !it.startsWith("pref.") && !it.startsWith("type:") }.forEach {
            val (k, v) = it.split("=", limit = 2)
            if (v.startsWith("str:")) intent.putExtra(k, v.removePrefix("str:"))
            else v.toIntOrNull()?.let { n -> intent.putExtra(k, n) } ?: intent.putExtra(k, v)
        }
        launch(intent)
        var activity = follow()
        // Steps, in order, on the showing popup menu, dialog or else the screen.
        args.filter { it.substringBefore(":") in listOf("tap", "longtap", "type", "key") }.forEach { step ->
            val (kind, rest) = step.split(":", limit = 2)
            // With no "=", the value is empty.
            val (target, value) = rest.split("=", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            // A showing dialog takes the step ahead of the screen.
            val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity!!.window
            if (kind == "key") {
                // A key name maps to its KeyEvent constant; for example, key:ENTER uses
                // KEYCODE_ENTER. An unknown name throws.
                val code = KeyEvent::class.java.getField("KEYCODE_$target").getInt(null)
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.decorView.dispatchKeyEvent(KeyEvent(it, code)) }
            } else if (kind != "tap" || !pickPopupItem(id(target))) {
                var view = window.decorView.findViewById<View>(id(target.substringBefore("#")))
                val row = target.substringAfter("#", "").toIntOrNull()
                if (kind == "type") (view as TextView).text = value
                else if (view is AdapterView<*> && row != null && kind == "tap") view.performItemClick(view.getChildAt(row - view.firstVisiblePosition), row, view.getItemIdAtPosition(row))
                else {
                    // On other groups, #N is the index among the group's current children.
                    if (row != null) view = (view as ViewGroup).getChildAt(row)
                    if (kind == "tap") view.performClick() else view.performLongClick()
                }
            }
            activity = follow()
        }
        // A null activity means every screen has finished.
        println("== ${activity?.javaClass?.simpleName ?: "closed: no screen of the app shows"}")
        activity?.let { a -> texts(a.window.decorView).forEach { println(it) } }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d -> println("-- dialog"); texts(d.window!!.decorView).forEach { println(it) } }
        ShadowToast.getTextOfLatestToast()?.let { println("-- toast: $it") }
    }

    /** The screens that show, the last on top, as the system's back stack holds them. */
    private val stack = mutableListOf<ActivityController<Activity>>()

    private fun launch(intent: Intent) {
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** Settles, then follows the screens that the app opens and closes, as the system would. */
    private fun follow(): Activity? {
        while (true) {
            settle()
            val top = stack.lastOrNull()
            // Starts from the application context are looked at as well as those from the top
            // activity.
            val next = top?.let { shadowOf(it.get()).nextStartedActivity ?: shadowOf(it.get().application).nextStartedActivity }
            // Only starts naming a class are followed. Reading one removes it, so other intents,
            // such as a view of a link, are dropped.
            if (next?.component != null) { top.pause().stop(); launch(next); continue }
            val closed = stack.filter { it.get().isFinishing }
            if (closed.isEmpty()) return top?.get()
            stack -= closed
            // Only the top screen is still resumed. Screens below were stopped when covered, so
            // they are only destroyed.
            closed.forEach { (if (it == top) it.pause().stop() else it).destroy() }
            // The screen uncovered by the close comes back to the front, as on Back.
            if (top in closed) stack.lastOrNull()?.restart()?.resume()
        }
    }

    /** An id of the app's, else of android's (a dialog's buttons); a number is a menu item's own id. */
    private fun id(name: String): Int {
        val app = RuntimeEnvironment.getApplication()
        // getIdentifier gives 0 when the app has no such id, so android's ids are tried next, such
        // as a dialog's button1.
        return name.toIntOrNull() ?: app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(name, "id", "android")
    }

    /** Picks item [id] of the showing popup menu as a finger would; false when no popup menu shows. */
    private fun pickPopupItem(id: Int): Boolean {
        ShadowPopupMenu.getLatestPopupMenu()?.takeIf { shadowOf(it).isShowing }?.let { popup ->
            return shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id)).also { popup.dismiss() }
        }
        // Otherwise it looks for an open popup window whose list holds menu items, found by the
        // item's id.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView as? AdapterView<*>
        val row = list?.let { (0 until it.count).firstOrNull { i -> (it.getItemAtPosition(i) as? MenuItem)?.itemId == id } } ?: return false
        return list.performItemClick(null, row, list.getItemIdAtPosition(row))
    }

    private fun putPref(prefs: android.content.SharedPreferences.Editor, pair: String) {
        val (k, v) = pair.split("=", limit = 2)
        when {
            // Only Boolean, Int and String can be stored. A number beyond Int, such as a time in
            // milliseconds, is stored as text.
            v == "true" || v == "false" -> prefs.putBoolean(k, v.toBoolean())
            v.toIntOrNull() != null -> prefs.putInt(k, v.toInt())
            else -> prefs.putString(k, v)
        }
    }

    private fun settle() {
        // About three seconds of idling and waiting, so results from background threads get posted
        // and run on the main looper.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    private fun texts(root: View): List<String> {
        val found = mutableListOf<Pair<IntArray, String>>()
        fun walk(v: View) {
            // Gone and invisible views hide their whole subtree.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) found += IntArray(2).also { v.getLocationOnScreen(it) } to v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // Texts are sorted top to bottom, then left to right, by screen position.
        return found.sortedWith(compareBy({ it.first[1] }, { it.first[0] })).map { it.second }
    }
}
