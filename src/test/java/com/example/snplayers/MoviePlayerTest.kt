package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.example.snplayers.db.AppDatabase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Player helpers shared by the movie and series player tests. */
object PlayerTesting {
    fun prefs(context: Context, server: MockWebServer) = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
        .putString("SERVER_URL", server.url("/").toString()).putString("USERNAME", "u").putString("PASSWORD", "p")
        .putInt("CURRENT_PROFILE_ID", 3).commit()

    /** Runs the main looper and the player's clock until [done] holds. */
    fun until(done: () -> Boolean): Boolean {
        repeat(1000) { if (done()) return true; ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(2) }
        return done()
    }

    fun player(activity: android.app.Activity) = activity.findViewById<PlayerView>(R.id.player_view).player as ExoPlayer

    fun uri(activity: android.app.Activity) = player(activity).currentMediaItem?.localConfiguration?.uri.toString()

    /**
     * Gives the activity's player 10 minutes of silence at [positionMs], so it has a duration. With audio
     * off, its position follows the looper's clock.
     */
    fun silence(activity: android.app.Activity, positionMs: Long, play: Boolean = false) = player(activity).run {
        trackSelectionParameters = trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
        setMediaSource(SilenceMediaSource(600_000_000L)); seekTo(positionMs); playWhenReady = play; prepare()
        assertTrue(until { duration == 600_000L })
    }

    fun dialogItems(): List<String> = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        .let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    fun clickItem(index: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(null, index, index.toLong()) }

    /** Ratio: Fit; settings: audio and subtitle lists open, speed 1.5x is set. */
    fun ratioAndSettings(activity: android.app.Activity) {
        activity.findViewById<ImageButton>(R.id.player_ratio_button).performClick()
        assertEquals(listOf("Fit", "Fill", "Zoom"), dialogItems())
        clickItem(0)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.findViewById<PlayerView>(R.id.player_view).resizeMode)
        assertEquals("Fit", ShadowToast.getTextOfLatestToast())
        val settings = activity.findViewById<ImageButton>(R.id.player_settings_button)
        for (which in 0..1) {
            settings.performClick()
            assertEquals(listOf(R.string.audio_track, R.string.subtitle_track, R.string.playback_speed).map(activity::getString), dialogItems())
            clickItem(which)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
        settings.performClick(); clickItem(2); clickItem(4)
        assertEquals(1.5f, player(activity).playbackParameters.speed)
    }
}

@RunWith(RobolectricTestRunner::class)
class MoviePlayerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val dao = AppDatabase.getDatabase(context)

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.resetDatabase()
    }

    private fun start() = PlayerTesting.prefs(context, server).let {
        Robolectric.buildActivity(MoviePlayerPhoneActivity::class.java, Intent(context, MoviePlayerPhoneActivity::class.java)
            .putExtra("STREAM_ID", 201).putExtra("STREAM_NAME", "Copper Canyon").putExtra("STREAM_EXTENSION", "mkv")
            .putExtra("START_TIME", 5000L)).setup()
    }

    @Test
    fun playsMovieUrlFromStartSavesProgressOnLeavingAndResumesThere() {
        val controller = start()
        val activity = controller.get()
        assertEquals(server.url("/movie/u/p/201.mkv").toString(), PlayerTesting.uri(activity))
        assertEquals(5000L, PlayerTesting.player(activity).currentPosition)

        PlayerTesting.silence(activity, 90_000)
        controller.pause().stop()
        assertTrue(PlayerTesting.until { runBlocking { dao.watchProgressDao().getProgress(201, 3) } != null })
        val saved = runBlocking { dao.watchProgressDao().getProgress(201, 3) }!!
        assertEquals(listOf<Any?>(90_000L, 600_000L, "MOVIE", "mkv", "Copper Canyon"),
            listOf(saved.positionMs, saved.durationMs, saved.mediaType, saved.extension, saved.name))
        controller.start()
        assertEquals(90_000L, PlayerTesting.player(activity).currentPosition)
    }

    @Test
    fun progressBelowOneSecondIsNotSaved() {
        val controller = start()
        PlayerTesting.silence(controller.get(), 500)
        controller.pause().stop()
        Thread.sleep(300) // a save would have landed by now
        assertNull(runBlocking { dao.watchProgressDao().getProgress(201, 3) })
    }

    @Test
    fun favouriteStarRatioAndSettings() {
        val activity = start().get()
        val star = activity.findViewById<ImageButton>(R.id.favorite_action_button)
        star.performClick()
        assertTrue(PlayerTesting.until { runBlocking { dao.favoriteDao().isFavorite(201, 3) } })
        assertTrue(PlayerTesting.until { shadowOf(star.drawable).createdFromResId == android.R.drawable.star_big_on })
        star.performClick()
        assertTrue(PlayerTesting.until { !runBlocking { dao.favoriteDao().isFavorite(201, 3) } })
        PlayerTesting.ratioAndSettings(activity)
    }
}
