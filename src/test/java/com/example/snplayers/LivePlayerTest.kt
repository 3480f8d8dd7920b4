package com.example.snplayers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.db.AppDatabase
import java.time.Duration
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
class LivePlayerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val mock = XtreamMock(context)
    private val db = AppDatabase.getDatabase(context)

    @After
    fun tearDown() {
        mock.server.shutdown()
        TestSupport.resetDatabase()
    }

    private fun <T : Activity> start(type: Class<T>, category: String? = null) = Robolectric.buildActivity(type,
        Intent(context, type).putExtra("STREAM_ID", 101).putExtra("STREAM_NAME", "News One")
            .putExtra("STREAM_ICON", "${mock.url}/logo.png").apply { category?.let { putExtra("CATEGORY_ID", it) } }).setup().get()

    private fun Activity.player() = findViewById<PlayerView>(R.id.player_view)
    private fun Activity.playing() = player().player!!.currentMediaItem?.localConfiguration?.uri.toString()
    private fun Activity.text(id: Int) = player().findViewById<TextView>(id).text.toString()
    private fun Activity.menu() = findViewById<RecyclerView>(R.id.sideMenuRecyclerView)
    private fun recent() = runBlocking { db.watchProgressDao().getRecentLive(1).map { it.streamId to it.name } }

    /** Lets the drawer's slide finish, as drawing frames would. */
    private fun Activity.openMenu() = findViewById<DrawerLayout>(R.id.drawerLayout).run {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun phonePlaysTheChannelWithTitleEpgLogoHistoryAndFavourite() {
        val activity = start(LivePlayerPhoneActivity::class.java)
        assertEquals("${mock.url}/live/demo/pw/101.ts", activity.playing())
        assertEquals("News One", activity.text(R.id.player_title_view))
        assertTrue(TestSupport.idleUntil { activity.text(R.id.player_epg_info) == "En cours : Evening News" })
        assertTrue(TestSupport.idleUntil { recent() == listOf(101 to "News One") })
        assertTrue(TestSupport.idleUntil { mock.asked("/logo.png") })

        activity.player().findViewById<View>(R.id.favorite_action_button).performClick()
        assertTrue(TestSupport.idleUntil { runBlocking { db.favoriteDao().isFavorite(101, 1) } })
    }

    @Test
    fun phoneSideMenuListsCategoriesThenStreamsAndZapsWithinThem() {
        val activity = start(LivePlayerPhoneActivity::class.java)
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        activity.openMenu()
        assertTrue(TestSupport.idleUntil { activity.menu().adapter?.itemCount == 2 })
        assertEquals(listOf("News", "Sport"), activity.menu().texts())
        activity.menu().rows()[0].performClick()
        assertTrue(TestSupport.idleUntil { activity.menu().adapter?.itemCount == 3 })
        activity.menu().rows()[2].performClick()
        assertEquals("${mock.url}/live/demo/pw/103.ts", activity.playing())
        assertEquals("Weather", activity.text(R.id.player_title_view))

        activity.player().findViewById<View>(R.id.btn_next_channel).performClick()
        assertEquals("${mock.url}/live/demo/pw/101.ts", activity.playing())
        activity.player().findViewById<View>(R.id.btn_prev_channel).performClick()
        assertEquals("${mock.url}/live/demo/pw/103.ts", activity.playing())
        assertTrue(TestSupport.idleUntil { recent().map { it.first }.toSet() == setOf(101, 103) })

        activity.findViewById<View>(R.id.btnBackToCategories).performClick()
        assertEquals(listOf("News", "Sport"), activity.menu().texts())
    }

    @Test
    fun tvZapsFromTheDpadAfterItsPause() {
        val activity = start(LivePlayerTvActivity::class.java, "1")
        assertTrue(TestSupport.idleUntil { activity.menu().adapter?.itemCount == 3 })
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        // Title at once, the stream only once the keys rest for 300 ms.
        assertEquals("Weather", activity.text(R.id.player_title_view))
        assertEquals("${mock.url}/live/demo/pw/101.ts", activity.playing())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("${mock.url}/live/demo/pw/103.ts", activity.playing())
        assertTrue(TestSupport.idleUntil { recent().map { it.first }.toSet() == setOf(101, 103) })
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("${mock.url}/live/demo/pw/102.ts", activity.playing())
    }

    @Test
    fun tvOpensTheSideMenuFromTheDpadAndPlaysAChosenChannel() {
        val activity = start(LivePlayerTvActivity::class.java)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        activity.openMenu()
        assertTrue(TestSupport.idleUntil { activity.menu().adapter?.itemCount == 2 })
        activity.menu().rows()[1].performClick()
        assertTrue(TestSupport.idleUntil { activity.menu().adapter?.itemCount == 1 })
        activity.menu().rows()[0].performClick()
        assertEquals("${mock.url}/live/demo/pw/201.ts", activity.playing())
        assertEquals("Sport One", activity.text(R.id.player_title_view))
        assertTrue(TestSupport.idleUntil { activity.text(R.id.player_epg_info) == "En cours : Evening News" })

        activity.player().findViewById<View>(R.id.favorite_action_button).performClick()
        assertTrue(TestSupport.idleUntil { runBlocking { db.favoriteDao().isFavorite(201, 1) } })
    }
}
