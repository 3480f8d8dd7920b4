package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.WatchProgress
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MovieDetailActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.resetDatabase()
    }

    /** Serves get_vod_info after [failures] answers of [failure]; records every path asked for. */
    private fun start(failures: Int = 0, failure: MockResponse = MockResponse().setResponseCode(500)) = run {
        var left = failures
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                if (request.requestUrl!!.queryParameter("action") != "get_vod_info") return MockResponse().setResponseCode(404)
                return if (left-- > 0) failure else MockResponse().setBody("""{"info":{"plot":"A courier crosses a canyon."}}""")
            }
        }
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("SERVER_URL", "http://${server.hostName}:${server.port}")
            .putString("USERNAME", "u").putString("PASSWORD", "p").putInt("CURRENT_PROFILE_ID", 3).commit()
        val intent = Intent(context, MovieDetailActivity::class.java).putExtra("STREAM_ID", 201)
            .putExtra("STREAM_NAME", "Copper Canyon").putExtra("STREAM_ICON", "images/201.png").putExtra("STREAM_EXTENSION", "mkv")
        Robolectric.buildActivity(MovieDetailActivity::class.java, intent).setup()
    }

    private fun MovieDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTitlePosterAndPlotAfterRetries() {
        val activity = start(failures = 2).get()
        assertEquals("Copper Canyon", activity.text(R.id.movieTitle))
        assertTrue(TestSupport.idleUntil { activity.text(R.id.moviePlot) == "A courier crosses a canyon." })
        assertEquals(3, paths.count { "vod_id=201" in it && "username=u" in it })
        assertTrue(TestSupport.idleUntil { "/images/201.png" in paths })
    }

    @Test
    fun networkFailuresStopAfterThreeRequestsWithToast() {
        val activity = start(3, MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)).get()
        assertTrue(TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Failed to load movie info" })
        assertEquals(3, paths.count { "get_vod_info" in it })
        assertEquals("", activity.text(R.id.moviePlot))
    }

    @Test
    fun favouriteAddsAndRemovesWithToast() {
        val activity = start().get()
        val button = activity.findViewById<Button>(R.id.favoriteMovieButton)
        assertTrue(TestSupport.idleCoroutines(activity))
        val dao = AppDatabase.getDatabase(context).favoriteDao()
        button.performClick()
        assertTrue(TestSupport.idleUntil { button.text == activity.getString(R.string.remove_from_favorites) })
        assertEquals(activity.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { dao.isFavorite(201, 3) })
        button.performClick()
        assertTrue(TestSupport.idleUntil { button.text == activity.getString(R.string.add_to_favorites) })
        assertEquals(activity.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resumeOnlyPastTenSecondsAndPlayersGetExtras() {
        val dao = AppDatabase.getDatabase(context).watchProgressDao()
        runBlocking { dao.saveProgress(WatchProgress(201, 3, "Copper Canyon", 125000, 600000, 1)) }
        val controller = start()
        val activity = controller.get()
        val resume = activity.findViewById<Button>(R.id.resumeMovieButton)
        assertTrue(TestSupport.idleUntil { resume.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.resume) + " (2m)", resume.text.toString())
        resume.performClick()
        assertEquals(125000L, shadowOf(activity).nextStartedActivity.getLongExtra("START_TIME", -1))

        activity.findViewById<Button>(R.id.playMovieButton).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(MoviePlayerPhoneActivity::class.java.name, play.component!!.className)
        assertEquals(listOf(201, "Copper Canyon", "images/201.png", "mkv", 0L),
            listOf(play.getIntExtra("STREAM_ID", 0), play.getStringExtra("STREAM_NAME"), play.getStringExtra("STREAM_ICON"),
                play.getStringExtra("STREAM_EXTENSION"), play.getLongExtra("START_TIME", -1)))

        runBlocking { dao.saveProgress(WatchProgress(201, 3, "Copper Canyon", 10000, 600000, 2)) }
        controller.pause().resume()
        assertTrue(TestSupport.idleUntil { resume.visibility == View.GONE })
    }
}
