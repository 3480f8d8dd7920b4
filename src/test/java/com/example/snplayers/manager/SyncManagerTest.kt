/*
 * Runs SyncManager against a MockWebServer. The server answers the login request, which has no
 * action, with a chosen status and every list action with canned JSON, optionally failing one
 * action with 500. A full sync must store categories and streams of all three kinds under
 * profile-scoped ids, report its steps in order and record a sync time that turns needsSync off. A
 * failing list or a refused login returns false and leaves needsSync on, and a refused login
 * leaves existing rows in place.
 */
package com.example.snplayers.manager

import android.content.Context
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.StreamEntity
import com.example.snplayers.TestSupport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * JUnit builds a new test instance per test, so this dao comes from that test's database;
     * tearDown resets the singleton afterwards.
     */
    private val dao = AppDatabase.getDatabase(context).syncDao()

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.resetDatabase()
    }

    /**
     * loginCode applies only to the request without an action parameter, and failing turns that
     * one action into a 500 while every other action returns 200.
     */
    private fun serve(loginCode: Int, failing: String? = null) {
        val bodies = mapOf(
            null to """{"user_info":{"status":"Active"},"server_info":{}}""",
            "get_live_categories" to """[{"category_id":12,"category_name":"News"}]""",
            "get_vod_categories" to """[{"category_id":"5","category_name":"Films"}]""",
            "get_series_categories" to "[]",
            "get_live_streams" to """[{"stream_id":42,"name":"Info","category_id":"12"}]""",
            "get_vod_streams" to """[{"stream_id":7,"name":"Film","category_id":"5","container_extension":"mkv"}]""",
            "get_series" to """[{"series_id":9,"name":"Show","cover":"c.png","category_id":"6"}]"""
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val action = request.requestUrl!!.queryParameter("action")
                val code = if (action == null) loginCode else if (action == failing) 500 else 200
                // Actions not in the map get an empty body.
                return MockResponse().setResponseCode(code).setBody(bodies[action] ?: "")
            }
        }
    }

    @Test
    fun syncFullPlaylist_storesAllTypes() = runBlocking {
        serve(200)
        val manager = SyncManager(context)
        val progress = mutableListOf<String>()
        assertTrue(manager.needsSync(3))

        assertTrue(manager.syncFullPlaylist(3, server.url("/").toString(), "u", "p") { progress.add(it) })

        // Reports one message per phase: login first, then live, films and series.
        assertEquals(listOf("Authentification...", "Chargement Direct...", "Chargement Films...", "Chargement Séries..."), progress)
        // Category ids take the form category, type letter, profile, so live category 12 for
        // profile 3 becomes "12_L_3". The empty series category list adds nothing, which leaves
        // two.
        assertEquals(setOf("12_L_3", "5_M_3"), dao.getAllCategoriesSync(3).map { it.id }.toSet())
        val live = dao.getStreams(3, "LIVE", "12").first().single()
        // Stream uids put the profile first, so live stream 42 for profile 3 becomes "3_L_42",
        // while streamId keeps the server's "42".
        assertEquals("3_L_42" to "42", live.uid to live.streamId)
        assertEquals("mkv", dao.getStreams(3, "MOVIE", "5").first().single().extension)
        // The series row is stored under category "6" even though no series category was returned,
        // and its cover is kept as icon.
        val series = dao.getStreams(3, "SERIES", "6").first().single()
        assertEquals(listOf("3_S_9", "9", "c.png"), listOf(series.uid, series.seriesId, series.icon))
        // The sync time is kept per profile under last_sync_ followed by the profile id.
        assertTrue(context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).getLong("last_sync_3", 0L) > 0L)
        assertFalse(manager.needsSync(3))
    }

    @Test
    fun syncFullPlaylist_listErrorFailsAndSyncsAgain() = runBlocking {
        // Only get_series fails, after login and the other lists have succeeded, yet the whole
        // sync reports false.
        serve(200, failing = "get_series")
        val manager = SyncManager(context)
        assertFalse(manager.syncFullPlaylist(3, server.url("/").toString(), "u", "p") { })
        assertTrue(manager.needsSync(3))
    }

    @Test
    fun syncFullPlaylist_refusedLoginKeepsRows() = runBlocking {
        serve(401)
        // This row is stored before the sync and has a different stream id from the server's
        // stream 42.
        dao.insertStreams(listOf(StreamEntity("3_L_1", 3, "LIVE", "12", "1", "Old", null)))

        assertFalse(SyncManager(context).syncFullPlaylist(3, server.url("/").toString(), "u", "bad") { })

        // single() also proves that stream 42 was not stored after the refused login.
        assertEquals("3_L_1", dao.getStreams(3, "LIVE", "12").first().single().uid)
        assertTrue(SyncManager(context).needsSync(3))
    }
}
