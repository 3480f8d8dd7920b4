/*
 * Checks that applying a sync response in ActivationActivity writes the portal's playlists into
 * the profile database. An existing profile with the same url and username is updated in place,
 * and a playlist listed twice is stored once. The test also expects a completion toast and a
 * profile list that grows to match. The portal MockWebServer answers 404 to every request, and
 * tearDown shuts it down and resets the database so each test starts empty.
 */
package com.example.snplayers

import android.content.Context
import com.example.snplayers.api.RemotePlaylist
import com.example.snplayers.api.V2SyncResponse
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.PlaylistProfile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivationProfilesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // The portal answers nothing useful, so only the sync response given below is applied.
    private val portal = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
    }

    @After
    fun tearDown() {
        portal.shutdown()
        TestSupport.resetDatabase()
    }

    @Test
    fun syncAddsPortalPlaylistsOnceAndUpdatesTheSameUrlAndUser() = runBlocking {
        // Written with commit so the values are on disk before the activity is built.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("CGU_ACCEPTED", true).putString("PORTAL_URL", portal.url("/").toString()).commit()
        val dao = AppDatabase.getDatabase(context).profileDao()
        dao.addProfile(PlaylistProfile(name = "Old", url = "http://a", username = "u", password = "p0", color = 1))
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()

        val other = RemotePlaylist("Other", "http://b", "u", "p2")
        // other is passed twice, yet only one "Other" row is expected; silent = false goes with
        // the toast checked below.
        applySyncResponse(activity, V2SyncResponse(false, false, listOf(RemotePlaylist("Home", "http://a", "u", "p1"), other, other)), silent = false)

        // first() takes the profiles flow's current list; the expected order is Home, then Other.
        assertEquals(listOf("Home" to "p1", "Other" to "p2"), dao.getAllProfiles().first().map { it.name to it.password })
        assertEquals(activity.getString(R.string.v2_sync_complete), ShadowToast.getTextOfLatestToast())
        // Two profiles and the add card.
        assertTrue(TestSupport.idleUntil { activity.recyclerView.adapter?.itemCount == 3 })
    }
}
