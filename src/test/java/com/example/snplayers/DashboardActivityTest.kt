/*
 * Tests DashboardActivity: its header texts come from the session values in app_prefs, its buttons
 * start their screens, and two back presses within two seconds close it. Each button is clicked
 * and the intent it started is read from the activity's shadow.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.snplayers.manager.CacheManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun start() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    private fun text(a: DashboardActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun showsWelcomeAndExpiryFromTheSessionOrNA() {
        // With no session values saved, the expiry reads N/A.
        val none = start()
        assertEquals("Expires: N/A", text(none, R.id.expirationDateText))
        // EXPIRATION_DATE is read as seconds since the epoch; as milliseconds it would fall in
        // 1970, not the year the assertion expects.
        prefs.edit().putString("PROFILE_NAME", "Home").putLong("EXPIRATION_DATE", 1893499200L).commit()
        val a = start()
        assertEquals("User: Home", text(a, R.id.welcomeText))
        assertEquals("Expires: 01/01/2030", text(a, R.id.expirationDateText))
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val a = start()
        // Clicks the view and takes the next started intent from the shadow's queue, so each call
        // sees only its own click.
        fun tap(id: Int): Intent { a.findViewById<View>(id).performClick(); return shadowOf(a).nextStartedActivity }
        // Each of the three cards opens ProTvActivity with its own MEDIA_TYPE.
        for ((id, type) in listOf(R.id.liveTvCard to "LIVE", R.id.moviesCard to "MOVIE", R.id.seriesCard to "SERIES")) {
            val i = tap(id)
            assertEquals(ProTvActivity::class.java.name to type, i.component?.className to i.getStringExtra("MEDIA_TYPE"))
        }
        assertEquals(SettingsActivity::class.java.name, tap(R.id.settingsAppButton).component?.className)
        assertEquals(SportsGuideActivity::class.java.name, tap(R.id.sportsGuideButton).component?.className)
        // The website button starts an ACTION_VIEW intent rather than a screen of the app.
        assertEquals(Intent.ACTION_VIEW, tap(R.id.websiteButton).action)

        // A streams cache entry is placed first so the refresh can be seen to empty the cache.
        CacheManager.streamsCache["LIVE"] = mutableMapOf("1" to emptyList())
        a.findViewById<View>(R.id.refreshPlaylistButton).performClick()
        assertTrue(CacheManager.streamsCache.isEmpty())
        assertEquals("Mise à jour de la playlist...", ShadowToast.getTextOfLatestToast())

        // Changing profile starts ProfileSelectionActivity with FLAG_ACTIVITY_CLEAR_TASK and
        // finishes the dashboard.
        val back = tap(R.id.changeProfileButton)
        assertEquals(ProfileSelectionActivity::class.java.name, back.component?.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(a.isFinishing)
    }

    @Test
    fun exitButtonClosesTheApp() = assertTrue(start().apply { findViewById<View>(R.id.exitAppButton).performClick() }.isFinishing)

    @Test
    fun twoBackPressesWithinTwoSecondsClose() {
        val a = start()
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals("Appuyez à nouveau pour quitter", ShadowToast.getTextOfLatestToast())
        // Idling 2.1 s passes the two-second window, so the next press counts as a first press
        // again and only the third one, within the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
