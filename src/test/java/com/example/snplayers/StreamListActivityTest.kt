/*
 * Tests the stream list screen for live, movie and series categories, and for the favourites and
 * history lists read from the database. An XtreamMock supplies the server side, and tearDown stops
 * its server and resets the database. controller builds the screen from a category id and a media
 * type, and start also waits for an adapter. The extension helpers find the list, the PlayerView
 * wherever it sits, the URI it plays, a view's text and the next started intent.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.db.WatchProgress
import kotlinx.coroutines.runBlocking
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
class StreamListActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val mock = XtreamMock(context)
    private val db = AppDatabase.getDatabase(context)

    @After
    fun tearDown() {
        mock.server.shutdown()
        TestSupport.resetDatabase()
    }

    private fun controller(category: String, type: String = "LIVE") = Robolectric.buildActivity(StreamListActivity::class.java,
        Intent(context, StreamListActivity::class.java).putExtra("CATEGORY_ID", category).putExtra("MEDIA_TYPE", type)).setup()
    /**
     * The wait needs only an adapter, not its rows, so tests that expect database rows wait again
     * for the count.
     */
    private fun start(category: String, type: String = "LIVE") = controller(category, type).get()
        .also { a -> assertTrue(TestSupport.idleUntil { a.list().adapter != null }) }

    private fun StreamListActivity.list() = findViewById<RecyclerView>(R.id.streamRecyclerView)
    /**
     * The single PlayerView moves between the mini and full anchors. This looks in the mini anchor
     * first, then the full one, and the cast throws if neither holds a child.
     */
    private fun StreamListActivity.player() = (findViewById<ViewGroup>(R.id.playerAnchorMini).getChildAt(0)
        ?: findViewById<ViewGroup>(R.id.playerAnchorFull).getChildAt(0)) as PlayerView
    private fun StreamListActivity.playing() = player().player!!.currentMediaItem?.localConfiguration?.uri.toString()
    private fun StreamListActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun StreamListActivity.opened() = shadowOf(this).nextStartedActivity

    @Test
    fun categoryFromServerIsFilteredBySearch() {
        val activity = start("1")
        assertEquals(listOf("News One", "News Two", "Weather"), activity.list().texts())
        // "NEWS t" keeps only "News Two": the match ignores case, and "News One" contains no "news
        // t". Clearing the text brings back all three rows.
        activity.findViewById<EditText>(R.id.searchEditText).setText("NEWS t")
        assertEquals(listOf("News Two"), activity.list().texts())
        activity.findViewById<EditText>(R.id.searchEditText).setText("")
        assertEquals(3, activity.list().adapter!!.itemCount)
    }

    @Test
    fun firstTapPreviewsWithEpgSecondTapGoesFullScreen() {
        val activity = start("1")
        // The first tap only previews. Row 0 plays 101.ts in the mini player and the title shows
        // at once, while the EPG text arrives later and the full-screen container stays hidden.
        activity.list().rows()[0].performClick()
        assertEquals("${mock.url}/live/demo/pw/101.ts", activity.playing())
        assertEquals("News One", activity.text(R.id.previewTitle))
        assertTrue(TestSupport.idleUntil { activity.text(R.id.previewEpgInfo) == "Evening News" })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fullPlayerContainer).visibility)

        // A second tap on the previewed row goes full screen. It moves the player into the full
        // anchor, turns its controller on and shows the title and EPG inside the player.
        activity.list().rows()[0].performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fullPlayerContainer).visibility)
        val player = activity.player()
        assertEquals(R.id.playerAnchorFull, (player.parent as View).id)
        assertTrue(player.useController)
        assertEquals("News One", player.findViewById<TextView>(R.id.player_title_view).text.toString())
        assertTrue(TestSupport.idleUntil { player.findViewById<TextView>(R.id.player_epg_info).text.toString() == "Evening News" })

        // Back leaves full screen first.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fullPlayerContainer).visibility)
        assertEquals(R.id.playerAnchorMini, (activity.player().parent as View).id)
    }

    @Test
    fun previewPausesWhileTheScreenIsHidden() {
        val controller = controller("1")
        val activity = controller.get()
        assertTrue(TestSupport.idleUntil { activity.list().adapter != null })
        activity.list().rows()[0].performClick()
        // Stopping the screen clears playWhenReady on the preview, and starting it again sets it
        // back.
        controller.pause().stop()
        assertFalse(activity.player().player!!.playWhenReady)
        controller.start()
        assertTrue(activity.player().player!!.playWhenReady)
    }

    @Test
    fun fullScreenZapsFavouritesAndBrowsesTheSideMenu() {
        val activity = start("1")
        repeat(2) { activity.list().rows()[0].performClick() }
        val player = activity.player()
        // From the first channel, previous wraps to the last one, 103. DPAD_UP then steps forward
        // and wraps to 101, and next from 101 reaches 102, News Two.
        player.findViewById<View>(R.id.btn_prev_channel).performClick()
        assertEquals("${mock.url}/live/demo/pw/103.ts", activity.playing())
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        assertEquals("${mock.url}/live/demo/pw/101.ts", activity.playing())
        player.findViewById<View>(R.id.btn_next_channel).performClick()
        assertEquals("News Two", player.findViewById<TextView>(R.id.player_title_view).text.toString())

        player.findViewById<View>(R.id.favorite_action_button).performClick()
        assertTrue(TestSupport.idleUntil { runBlocking { db.favoriteDao().isFavorite(102, 1) } })

        // Tapping the player's title opens the side menu on the current category's three streams.
        // Going back to categories lists two, the second holds only Sport One, and tapping it
        // plays 201.ts.
        player.findViewById<View>(R.id.player_title_view).performClick()
        val menu = activity.findViewById<RecyclerView>(R.id.sideMenuRecyclerView)
        assertEquals(listOf("News One", "News Two", "Weather"), menu.texts())
        activity.findViewById<View>(R.id.btnBackToCategories).performClick()
        // Each change of the side menu is waited for by its expected row count.
        assertTrue(TestSupport.idleUntil { menu.adapter?.itemCount == 2 })
        menu.rows()[1].performClick()
        assertTrue(TestSupport.idleUntil { menu.adapter?.itemCount == 1 })
        assertEquals(listOf("Sport One"), menu.texts())
        menu.rows()[0].performClick()
        assertEquals("${mock.url}/live/demo/pw/201.ts", activity.playing())
    }

    @Test
    fun favouritesAndHistoryComeFromTheDatabaseAndKeepTheMovieExtension() {
        // Favourite 8 belongs to profile 2 and must not appear, while the history row keeps its
        // own "avi" extension.
        runBlocking {
            db.favoriteDao().addFavorite(FavoriteStream(7, 1, "Fav film", "MOVIE", null, "mkv"))
            db.favoriteDao().addFavorite(FavoriteStream(8, 2, "Other profile", "MOVIE", null, "mkv"))
            db.watchProgressDao().saveProgress(WatchProgress(5, 1, "Seen film", 10, 20, 1, mediaType = "MOVIE", extension = "avi"))
        }
        val favourites = start("-1", "MOVIE")
        assertTrue(TestSupport.idleUntil { favourites.list().adapter!!.itemCount == 1 })
        assertEquals(listOf("Fav film"), favourites.list().texts())
        favourites.list().rows()[0].performClick()
        // The favourite's stored "mkv" is passed on as STREAM_EXTENSION.
        assertEquals("mkv", favourites.opened().getStringExtra("STREAM_EXTENSION"))

        val history = start("-2", "MOVIE")
        assertEquals(listOf("Seen film"), history.list().texts())
        history.list().rows()[0].performClick()
        val next = history.opened()
        // A history movie opens its detail screen with the id and extension stored with its
        // progress.
        assertEquals(MovieDetailActivity::class.java.name, next.component!!.className)
        assertEquals(5, next.getIntExtra("STREAM_ID", 0))
        assertEquals("avi", next.getStringExtra("STREAM_EXTENSION"))
    }

    @Test
    fun moviesAndSeriesOpenTheirDetailScreens() {
        // Category "10" holds movie 7 in mkv, and category "20" holds series 9, named Show. Movies
        // pass STREAM_ID and the extension, series pass SERIES_ID and the name.
        val movies = start("10", "MOVIE")
        movies.list().rows()[0].performClick()
        var next = movies.opened()
        assertEquals(MovieDetailActivity::class.java.name, next.component!!.className)
        assertEquals(7, next.getIntExtra("STREAM_ID", 0))
        assertEquals("mkv", next.getStringExtra("STREAM_EXTENSION"))

        val series = start("20", "SERIES")
        series.list().rows()[0].performClick()
        next = series.opened()
        assertEquals(SeriesDetailActivity::class.java.name, next.component!!.className)
        assertEquals(9, next.getIntExtra("SERIES_ID", 0))
        assertEquals("Show", next.getStringExtra("SERIES_NAME"))

        // A series favourite is keyed by its series id, as the series screen keys it.
        series.list().rows()[0].performLongClick()
        assertTrue(TestSupport.idleUntil { runBlocking { db.favoriteDao().isFavorite(9, 1) } })
    }
}
