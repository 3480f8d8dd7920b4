/*
 * Tests how CategoryActivity fills its category list for a media type. It reads the in-memory
 * CacheManager first, then a disk copy named cats_<type>_<profile id> while the file is under a
 * day old, and otherwise fetches from XtreamMock. The list always leads with a favourites row and
 * a history row. Search downloads every stream of the type once and filters that list locally.
 * tearDown stops the mock server and resets the database.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.PlaylistProfile
import com.example.snplayers.manager.CacheManager
import com.example.snplayers.manager.DiskCacheManager
import com.example.snplayers.model.Category
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val mock = XtreamMock(context)
    /**
     * One day in milliseconds, 86,400,000, used to age the disk cache file one minute either side
     * of that limit.
     */
    private val day = 24 * 60 * 60 * 1000L

    @After
    fun tearDown() {
        mock.server.shutdown()
        TestSupport.resetDatabase()
    }

    /**
     * Builds and fully sets up the activity with its MEDIA_TYPE extra, LIVE unless given.
     */
    private fun start(type: String = "LIVE") = Robolectric.buildActivity(CategoryActivity::class.java,
        Intent(context, CategoryActivity::class.java).putExtra("MEDIA_TYPE", type)).setup().get()

    private fun CategoryActivity.list() = findViewById<RecyclerView>(R.id.categoryRecyclerView)

    /**
     * Profile id 1 pointing at the mock server; updated is its last field, the update time later
     * read back as lastUpdateTimestamp.
     */
    private fun addProfile(updated: Long) = runBlocking {
        AppDatabase.getDatabase(context).profileDao()
            .addProfile(PlaylistProfile(1, "Home", mock.url, "demo", "pw", 0, updated))
    }

    @Test
    fun categoriesFromServerFollowFavoritesAndHistoryAndOpenTheirStreamList() {
        addProfile(0)
        val activity = start()
        // Four rows: favourites and history, then the mock's two categories, News and Sport.
        assertTrue(TestSupport.idleUntil { activity.list().adapter?.itemCount == 4 })
        assertEquals(listOf(activity.getString(R.string.favorites_category), "📜 Historique", "News", "Sport"), activity.list().texts())
        // Kept in memory and on disk under the profile, and the profile marked as just updated.
        assertEquals(2, CacheManager.categoryCache["LIVE"]!!.size)
        // The update time is written asynchronously, so the test waits until it rises above the 0
        // the profile was created with.
        assertTrue(TestSupport.idleUntil { runBlocking { AppDatabase.getDatabase(context).profileDao().getProfileByIdSync(1)!!.lastUpdateTimestamp } > 0 })
        // On disk Sport is at index 1 because the saved list holds only the two server categories,
        // without the fixed rows.
        assertEquals("Sport", DiskCacheManager.loadData(context, "cats_LIVE_1", object : TypeToken<List<Category>>() {})!![1].categoryName)

        // Row 3 is Sport; its category id "2" and the media type travel to StreamListActivity.
        activity.list().rows()[3].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StreamListActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("CATEGORY_ID"))
        assertEquals("LIVE", next.getStringExtra("MEDIA_TYPE"))
    }

    @Test
    fun memoryCacheIsUsedBeforeAnything() {
        // Filled before start, so the list comes from memory: index 2 is the first row after the
        // two fixed ones, and the server gets no request.
        CacheManager.categoryCache["MOVIE"] = listOf(Category("10", "Cached films", null))
        val activity = start("MOVIE")
        assertEquals("Cached films", activity.list().texts()[2])
        assertEquals(0, mock.server.requestCount)
    }

    /** The disk copy's own age counts: the profile's update by a fetch of another type does not renew it. */
    @Test
    fun diskCacheServesUnderADayThenTheServer() {
        // saveData writes cats_LIVE_1.json in cacheDir, the file whose modification time is set
        // below.
        DiskCacheManager.saveData(context, "cats_LIVE_1", listOf(Category("5", "From disk", null)))
        val file = java.io.File(context.cacheDir, "cats_LIVE_1.json")
        // The profile's update time is now, so only the file's own age can make it stale.
        addProfile(System.currentTimeMillis())
        // One minute under a day old: served from disk, giving three rows and no request.
        file.setLastModified(System.currentTimeMillis() - day + 60_000)
        val fresh = start()
        assertTrue(TestSupport.idleUntil { fresh.list().adapter?.itemCount == 3 })
        assertEquals("From disk", fresh.list().texts()[2])
        assertEquals(0, mock.server.requestCount)

        // Clearing memory makes the second start reach the disk check; the file is now a minute
        // over a day old, so the server is asked once and its two categories give four rows.
        CacheManager.clearAll()
        file.setLastModified(System.currentTimeMillis() - day - 60_000)
        val stale = start()
        assertTrue(TestSupport.idleUntil { stale.list().adapter?.itemCount == 4 })
        assertEquals(1, mock.count("get_live_categories"))
    }

    @Test
    fun searchLooksThroughAllStreamsOfTheTypeAndOpensThePlayer() {
        val activity = start()
        TestSupport.idleUntil { activity.list().adapter?.itemCount == 4 }
        // "news" matches two streams and replaces the categories with them.
        activity.findViewById<EditText>(R.id.searchEditTextGlobal).setText("news")
        assertTrue(TestSupport.idleUntil { activity.list().adapter?.itemCount == 2 })
        assertEquals(listOf("News One", "News Two"), activity.list().texts())
        // The second request has an empty category_id, fetching all live streams of the type.
        mock.server.takeRequest() // the categories
        assertEquals("", mock.server.takeRequest().requestUrl!!.queryParameter("category_id"))

        // Row 1 is News Two; a live stream opens LivePlayerPhoneActivity with its STREAM_ID 102.
        activity.list().rows()[1].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LivePlayerPhoneActivity::class.java.name, next.component!!.className)
        assertEquals(102, next.getIntExtra("STREAM_ID", 0))

        // A second word filters the list already fetched; clearing brings the categories back.
        activity.findViewById<EditText>(R.id.searchEditTextGlobal).setText("weather")
        assertEquals(listOf("Weather"), activity.list().texts())
        // Blank text counts as cleared and brings back the four category rows; all three searches
        // share one get_live_streams download.
        activity.findViewById<EditText>(R.id.searchEditTextGlobal).setText(" ")
        assertEquals(4, activity.list().adapter!!.itemCount)
        assertEquals(1, mock.count("get_live_streams"))
    }

    /** After a failure, words typed while the streams load start one download and the list shows their results. */
    @Test
    fun serverFailureShowsTheErrorTextUntilASearchFindsStreams() {
        // With the mock failing, the error text replaces the list.
        mock.down = true
        val activity = start()
        val error = activity.findViewById<TextView>(R.id.errorTextView)
        assertTrue(TestSupport.idleUntil { error.visibility == View.VISIBLE })
        assertEquals("Erreur de connexion", error.text.toString())
        assertEquals(View.GONE, activity.list().visibility)

        mock.down = false
        // Two words typed back to back while the streams load start a single download, and the
        // last text, "news t", leaves News Two alone.
        activity.findViewById<EditText>(R.id.searchEditTextGlobal).apply { setText("n"); setText("news t") }
        assertTrue(TestSupport.idleUntil { activity.list().adapter?.itemCount == 1 })
        assertEquals(listOf("News Two"), activity.list().texts())
        assertEquals(View.VISIBLE to View.GONE, activity.list().visibility to error.visibility)
        assertEquals(1, mock.count("get_live_streams"))
    }
}
