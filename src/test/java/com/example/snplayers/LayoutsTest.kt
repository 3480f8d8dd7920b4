package com.example.snplayers

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Every committed ViewBinding binds its layout, and the views the screens look up outside their
 * bindings (side menu, sync overlay, player controllers) are there.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.Theme_SNPlayers) }.setup().get()
    private val inflater = LayoutInflater.from(activity)

    private fun inflate(layout: Int): View = inflater.inflate(layout, null)

    private fun assertHas(root: View, vararg ids: Int) = ids.forEach { assertNotNull(root.findViewById(it)) }

    @Test
    fun everyBindingInflates() {
        File("src/main/java/com/example/snplayers/databinding").list()!!.forEach {
            Class.forName("com.example.snplayers.databinding." + it.removeSuffix(".java"))
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
        }
    }

    @Test
    fun screensFindTheirViewsOutsideTheBindings() {
        for (layout in listOf(R.layout.activity_live_player_standard, R.layout.activity_live_player_modern,
            R.layout.activity_live_player_tv)) {
            val root = inflate(layout)
            assertNotNull(root.findViewById<Button>(R.id.btnBackToCategories))
            assertHas(root, R.id.sideMenuRecyclerView)
            assertHas(root.findViewById<PlayerView>(R.id.player_view)!!, R.id.player_title_view, R.id.player_epg_info,
                R.id.favorite_action_button, R.id.exo_back)
        }
        assertHas(inflate(R.layout.activity_live_premium), R.id.syncOverlay, R.id.syncProgressText)
        for (layout in listOf(R.layout.player_view_standard, R.layout.player_view_modern, R.layout.player_view_pro)) {
            assertHas(inflate(layout), R.id.player_ratio_button, R.id.favorite_action_button, R.id.exo_back)
        }
        assertHas(inflate(R.layout.player_view_pro), R.id.player_logo_view, R.id.btn_next_channel, R.id.zapping_controls)
        for (layout in listOf(R.layout.activity_movie_player_tv, R.layout.activity_series_player_tv)) {
            assertHas(inflate(layout), R.id.favorite_action_button, R.id.player_settings_button, R.id.player_ratio_button)
        }
    }
}
