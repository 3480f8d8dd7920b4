/*
 * Exercises the series detail screen: its season and episode selectors, the play and resume
 * intents it sends to the phone player, and its favourite button. start queues one series reply
 * and points the stored server settings at the mock server through PlayerTesting.prefs. It then
 * waits for the plot, which shows that the reply was applied. The text and menu helpers read views
 * and drive the selector popups.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.WatchProgress
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SeriesDetailActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.resetDatabase()
    }

    private fun ep(id: Int, num: Int) = """{"id":"$id","episode_num":$num,"title":"T$id","container_extension":"mkv"}"""

    private fun start(withServer: Boolean = true): SeriesDetailActivity {
        if (withServer) {
            // The episodes object lists seasons as "10", "2", "1". The screen is expected to offer
            // them as 1, 2, 10, which is numeric order, where string order would put "10" before
            // "2".
            server.enqueue(MockResponse().setBody("""{"info":{"name":"Lighthouse","plot":"A keeper solves mysteries."},"episodes":
                {"10":[${ep(4010, 1)}],"2":[${ep(4003, 1)},${ep(4004, 2)}],"1":[${ep(4001, 1)},${ep(4002, 2)}]}}"""))
            PlayerTesting.prefs(context, server)
        }
        // Series id 301 comes back in the play intent and is the key of the favourite and of saved
        // progress.
        val intent = Intent(context, SeriesDetailActivity::class.java).putExtra("SERIES_ID", 301).putExtra("SERIES_NAME", "Lighthouse")
        val activity = Robolectric.buildActivity(SeriesDetailActivity::class.java, intent).setup().get()
        if (withServer) assertTrue(TestSupport.idleUntil { activity.text(R.id.seriesPlot) == "A keeper solves mysteries." })
        return activity
    }

    private fun SeriesDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens a selector's popup menu, returns its items and clicks the one at [pick]. */
    private fun SeriesDetailActivity.menu(id: Int, pick: Int): List<String> {
        findViewById<View>(id).performClick()
        // The popup is the application's latest popup window, whose content is the ListView of
        // choices. Items are read before the click, so the caller gets the full list.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        list.performItemClick(null, pick, pick.toLong())
        return items
    }

    @Test
    fun seasonsInNumberOrderEpisodesAndPlayOfChosenEpisode() {
        val activity = start()
        assertEquals("Season 1", activity.text(R.id.seasonSelector))
        assertEquals("E1 - T4001", activity.text(R.id.episodeSelector))
        assertEquals(listOf("Season 1", "Season 2", "Season 10"), activity.menu(R.id.seasonSelector, 1))
        assertEquals("Season 2", activity.text(R.id.seasonSelector))
        assertEquals(listOf("E1 - T4003", "E2 - T4004"), activity.menu(R.id.episodeSelector, 1))
        assertEquals("E2 - T4004", activity.text(R.id.episodeSelector))

        activity.findViewById<Button>(R.id.playEpisodeButton).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(SeriesPlayerPhoneActivity::class.java.name, play.component!!.className)
        // SEASON_NUM travels as an Int but EPISODE_NUM as a String, and a fresh play starts at 0.
        assertEquals(listOf<Any?>(4004, "S2 E2 - T4004", "mkv", 301, 2, "2", 0L),
            listOf(play.getIntExtra("STREAM_ID", 0), play.getStringExtra("STREAM_NAME"), play.getStringExtra("STREAM_EXTENSION"),
                play.getIntExtra("SERIES_ID", 0), play.getIntExtra("SEASON_NUM", 0), play.getStringExtra("EPISODE_NUM"),
                play.getLongExtra("START_TIME", -1)))
        // 4003 is the other episode of season 2, so the intent carries the whole season's list,
        // not just the chosen episode.
        assertTrue(""""id":"4003"""" in play.getStringExtra("SEASON_EPISODES_JSON")!!)
    }

    @Test
    fun playWithoutEpisodeAsksForOne() {
        // Without a reply no episode is selected, so play shows a hint and starts no activity.
        val activity = start(withServer = false)
        activity.findViewById<Button>(R.id.playEpisodeButton).performClick()
        assertEquals(activity.getString(R.string.select_episode), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun resumeLabelWithSeasonAndEpisode() {
        runBlocking {
            // Progress for episode 4004 is saved under profile 3, the id the favourite test also
            // checks. It stopped at 70000 of 600000, in season 2, episode "2".
            AppDatabase.getDatabase(context).watchProgressDao().saveProgress(
                WatchProgress(4004, 3, "Lighthouse", 70000, 600000, 1, 301, 2, "2", mediaType = "SERIES"))
        }
        val activity = start()
        val resume = activity.findViewById<Button>(R.id.resumeButton)
        // The resume button appears only after this progress has been read, so the test waits for
        // it.
        assertTrue(TestSupport.idleUntil { resume.visibility == View.VISIBLE })
        assertEquals("Resume S2 E2", resume.text.toString())
        resume.performClick()
        val play = shadowOf(activity).nextStartedActivity
        // Resume plays the stored episode from its stored position, instead of the selected
        // episode from 0.
        assertEquals(4004 to 70000L, play.getIntExtra("STREAM_ID", 0) to play.getLongExtra("START_TIME", -1))
        // The player gets the resumed episode's season, not the selected first one.
        assertTrue(""""id":"4003"""" in play.getStringExtra("SEASON_EPISODES_JSON")!!)
    }

    @Test
    fun favouriteAddsWithToast() {
        val activity = start()
        val button = activity.findViewById<Button>(R.id.favoriteSeriesButton)
        // Waiting on the activity's coroutines before the click makes the toggle start from the
        // state the screen loaded.
        assertTrue(TestSupport.idleCoroutines(activity))
        button.performClick()
        assertTrue(TestSupport.idleUntil { button.text == activity.getString(R.string.remove_from_favorites) })
        assertEquals(activity.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast())
        // The favourite is keyed by series id 301, not by an episode id.
        assertTrue(runBlocking { AppDatabase.getDatabase(context).favoriteDao().isFavorite(301, 3) })
    }
}
