/*
 * Tests the settings screen: the update check against the mock server, the player choice, the
 * buttons that open other screens, and the language switch. start stores the server's URL as
 * UPDATE_URL before building the screen. checkUpdate taps the update button and checks the
 * immediate loading toast. It then waits for a second toast or a dialog and returns the latest
 * toast's text.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun start(): SettingsActivity {
        prefs.edit().putString("UPDATE_URL", server.url("/").toString()).commit()
        return Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun update(version: String) =
        MockResponse().setBody("""{"version":"$version","url":"https://snplayers.example/a.apk","message":"New!"}""")

    /** Taps the update button and waits for the answer's toast or dialog. */
    private fun checkUpdate(a: SettingsActivity): String {
        a.findViewById<View>(R.id.btnUpdateApp).performClick()
        assertEquals(a.getString(R.string.loading), ShadowToast.getTextOfLatestToast())
        // The loading toast is the first one, so a count above one means the answer came as a
        // toast, while a newer version answers with a dialog. The wait's result is not asserted,
        // so a missing answer shows up in the caller's check.
        TestSupport.idleUntil { ShadowToast.shownToastCount() > 1 || ShadowDialog.getLatestDialog() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun newerVersionShowsTheUpdateDialogWhoseButtonOpensTheDownload() {
        val a = start()
        // The installed version reads 2.0. A reply of 2.1.0 is newer and brings the dialog, while
        // "2.0" in equalVersionIsUpToDate counts as equal.
        assertEquals("Version 2.0", a.findViewById<TextView>(R.id.currentVersionText).text.toString())
        server.enqueue(update("2.1.0"))
        checkUpdate(a)
        // The check requests /api/update under UPDATE_URL.
        assertEquals("/api/update", server.takeRequest().path)
        val d = dialog()
        assertEquals("New!", d.findViewById<TextView>(android.R.id.message)!!.text.toString())
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the button's work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://snplayers.example/a.apk", open.action to open.dataString)
    }

    @Test
    fun equalVersionIsUpToDate() {
        val a = start()
        server.enqueue(update("2.0"))
        assertEquals("SNPlayers is up to date (version 2.0)", checkUpdate(a))
    }

    @Test
    fun droppedConnectionShowsCheckFailed() {
        val a = start()
        // The connection drops before any reply, and the screen reports this as a failed check.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(a.getString(R.string.update_check_failed), checkUpdate(a))
    }

    @Test
    fun playerChoiceIsStoredAndScreensOpen() {
        val a = start()
        a.findViewById<View>(R.id.btnSelectPlayer).performClick()
        // Item 1 stores PLAYER_TYPE 1 and names the choice in a toast.
        dialog().listView.performItemClick(null, 1, 1)
        assertEquals(1, prefs.getInt("PLAYER_TYPE", -1))
        assertEquals("Player set to: Modern player", ShadowToast.getTextOfLatestToast())

        // Each call taps a button and takes the next started intent, which Robolectric removes
        // from its queue, so each tap is checked against its own intent.
        fun tap(id: Int): Intent { a.findViewById<View>(id).performClick(); return shadowOf(a).nextStartedActivity }
        assertEquals(AccountActivity::class.java.name, tap(R.id.btnAccount).component?.className)
        val terms = tap(R.id.btnCgu)
        assertEquals(CguActivity::class.java.name, terms.component?.className)
        assertTrue(terms.getBooleanExtra("FROM_SETTINGS", false))
        assertEquals(SupportActivity::class.java.name, tap(R.id.btnSupport).component?.className)
    }

    @Test
    fun choosingALanguageRelaunchesTheAppInIt() {
        val a = start()
        // Set before the relaunch, so the profile screen built from it starts as it does in its
        // own tests.
        prefs.edit().putBoolean("CGU_ACCEPTED", true).commit()
        a.findViewById<View>(R.id.btnSelectLanguage).performClick()
        // Item 2 is the language whose title the relaunched profile screen shows.
        dialog().listView.performItemClick(null, 2, 2)
        assertTrue(a.isFinishing)
        val launch = shadowOf(a).nextStartedActivity
        assertEquals(ProfileSelectionActivity::class.java.name, launch.component?.className)
        val profiles = Robolectric.buildActivity(ProfileSelectionActivity::class.java, launch).setup().get()
        assertEquals("Wer schaut zu?", profiles.findViewById<TextView>(R.id.title).text.toString())
    }
}
