/*
 * Runs the phone and TV series players through the same checks: the episode URL, the next-episode
 * offer and its playback, progress saved on leaving and restored on return, favourites, and back
 * handling. start builds either class from one intent: episode 4001 of season 1 of series 301,
 * with the season's two episodes as JSON. PlayerTesting.prefs first points the settings at the
 * mock server. start returns the controller, so tests can drive lifecycle steps. progress reads
 * saved progress under profile 3.
 */
package com.example.snplayers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.media3.ui.PlayerView
import com.example.snplayers.db.AppDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeriesPlayerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val db = AppDatabase.getDatabase(context)
    /**
     * The two episodes have different extensions, so the URL alone tells which one plays:
     * 4001.mkv, then 4002.mp4.
     */
    private val episodes = """[{"id":"4001","episode_num":1,"title":"A","container_extension":"mkv","season":1},
        {"id":"4002","episode_num":2,"title":"B","container_extension":"mp4","season":1}]"""

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.resetDatabase()
    }

    private fun <T : Activity> start(cls: Class<T>) = PlayerTesting.prefs(context, server).let {
        Robolectric.buildActivity(cls, Intent(context, cls).putExtra("STREAM_ID", 4001).putExtra("STREAM_EXTENSION", "mkv")
            .putExtra("SERIES_ID", 301).putExtra("SERIES_NAME", "Lighthouse").putExtra("SEASON_NUM", 1)
            .putExtra("EPISODE_NUM", "1").putExtra("SEASON_EPISODES_JSON", episodes)).setup()
    }

    private fun progress(id: Int) = runBlocking { db.watchProgressDao().getProgress(id, 3) }

    /**
     * Episode URL; near the end the next episode is offered, played, and its number is saved with it;
     * back from the background it resumes where it was left.
     */
    private fun nextEpisodeJob(cls: Class<out Activity>) {
        val controller = start(cls)
        val activity = controller.get()
        assertEquals(server.url("/series/u/p/4001.mkv").toString(), PlayerTesting.uri(activity))
        val next = activity.findViewById<Button>(R.id.nextEpisodeButton)
        PlayerTesting.silence(activity, 100_000, play = true)
        assertTrue(PlayerTesting.until { PlayerTesting.player(activity).isPlaying })
        // At the start the next-episode button is hidden, and after the seek to 575_000 it must
        // appear.
        assertEquals(View.GONE, next.visibility)
        PlayerTesting.player(activity).seekTo(575_000)
        assertTrue(PlayerTesting.until { next.visibility == View.VISIBLE })
        // Moving on saves progress for the episode left behind, 4001, with its series, season,
        // episode number and "SERIES" media type.
        next.performClick()
        assertEquals(server.url("/series/u/p/4002.mp4").toString(), PlayerTesting.uri(activity))
        assertTrue(PlayerTesting.until { progress(4001) != null })
        progress(4001)!!.run { assertEquals(listOf<Any?>(301, 1, "1", "SERIES"), listOf(seriesId, seasonNum, episodeNum, mediaType)) }

        PlayerTesting.silence(activity, 60_000)
        // Pausing and stopping saves the current episode, 4002, at the 60_000 position set just
        // before.
        controller.pause().stop()
        assertTrue(PlayerTesting.until { progress(4002) != null })
        assertEquals("2" to 60_000L, progress(4002)!!.episodeNum to progress(4002)!!.positionMs)
        // Starting again plays 4002 from 60_000, not the intent's 4001 from the beginning.
        controller.start()
        assertEquals(server.url("/series/u/p/4002.mp4").toString() to 60_000L, PlayerTesting.uri(activity) to PlayerTesting.player(activity).currentPosition)
    }

    private fun favourite(activity: Activity) {
        activity.findViewById<ImageButton>(R.id.favorite_action_button).performClick()
        // The favourite is keyed by series id 301 under profile 3, not by the playing episode's
        // id.
        assertTrue(PlayerTesting.until { runBlocking { db.favoriteDao().isFavorite(301, 3) } })
    }

    @Test
    fun phonePlayerOffersAndPlaysNextEpisode() = nextEpisodeJob(SeriesPlayerPhoneActivity::class.java)

    @Test
    fun tvPlayerOffersAndPlaysNextEpisode() = nextEpisodeJob(SeriesPlayerTvActivity::class.java)

    @Test
    fun endOfEpisodePlaysTheNextOne() {
        val activity = start(SeriesPlayerPhoneActivity::class.java).get()
        // Played from 599_000, near the end, the player switches to 4002 on its own, without a tap
        // on the next button.
        PlayerTesting.silence(activity, 599_000, play = true)
        assertTrue(PlayerTesting.until { PlayerTesting.uri(activity) == server.url("/series/u/p/4002.mp4").toString() })
    }

    @Test
    fun phonePlayerFavouriteRatioSettingsAndBack() {
        // Written before start, so the phone player is built with PLAYER_TYPE 1.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("PLAYER_TYPE", 1).commit()
        val activity = start(SeriesPlayerPhoneActivity::class.java).get()
        favourite(activity)
        PlayerTesting.ratioAndSettings(activity)
        activity.findViewById<View>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun tvPlayerAnswersDpadAndBack() {
        val activity = start(SeriesPlayerTvActivity::class.java).get()
        favourite(activity)
        PlayerTesting.ratioAndSettings(activity)
        val view = activity.findViewById<PlayerView>(R.id.player_view)
        view.hideController()
        assertTrue(PlayerTesting.until { !view.isControllerFullyVisible })
        // With the controller hidden, DPAD_CENTER is consumed and brings the controller back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        assertTrue(PlayerTesting.until { view.isControllerFullyVisible })
        // The first back only hides the controller, and the second finishes the screen with
        // RESULT_OK.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(PlayerTesting.until { !view.isControllerFullyVisible })
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
