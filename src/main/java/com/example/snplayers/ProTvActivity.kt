/*
 * Shows a three-tab browser (LIVE, MOVIE, SERIES) for the saved profile, with categories on the
 * left and streams on the right. The LIVE tab plays a preview in a small player, and the other two
 * tabs open detail screens. On create it reads the profile and the starting tab, builds the views
 * and one ExoPlayer, and then either runs a full sync or reads categories straight from the
 * database. Categories and streams come from database flows, each collected in its own job. Each
 * job is cancelled before a reload, so only the current tab and category feed the lists. The
 * single PlayerView is moved between the mini anchor and the fullscreen container rather than
 * rebuilt, and currentStream, isFavorite and allStreams are shared by preview, zapping and
 * favourite handling.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.snplayers.adapter.PremiumCategoryAdapter
import com.example.snplayers.adapter.PremiumStreamAdapter
import com.example.snplayers.adapter.PremiumVodAdapter
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.manager.SyncManager
import com.example.snplayers.model.Category
import com.example.snplayers.model.Stream
import com.example.snplayers.util.DeviceUtils
import com.example.snplayers.util.PlayerBuilder
import com.example.snplayers.util.toIntSafe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class ProTvActivity : BaseActivity() {

    private lateinit var rvCategories: RecyclerView
    private lateinit var rvStreams: RecyclerView
    private lateinit var listLoader: ProgressBar
    private lateinit var txtChannelTitle: TextView
    private lateinit var txtEpgTitle: TextView

    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private lateinit var btnFav: Button

    /**
     * Stays -1 when no profile is saved in prefs; every DAO query and write in this class passes
     * it.
     */
    private var currentProfileId = -1
    /**
     * Set only by startPreview, and never cleared on a tab switch; loadStreamsFromDb compares its
     * type with the current tab, and favourites, zapping and the fullscreen click all act on it.
     */
    private var currentStream: Stream? = null
    private var isFavorite = false
    /**
     * True while toggleFavorite's coroutine is writing; reset once the write and the icon update
     * are done.
     */
    private var favoriteBusy = false
    private lateinit var guideList: Guideline

    // States
    private var currentMediaType = "LIVE"
    /**
     * Empty means no category is chosen yet for this tab; loadCategoriesFromDb auto-loads the
     * first category only while it is empty, and switchTab empties it.
     */
    private var currentCategoryId = ""
    private lateinit var tabLive: TextView
    private lateinit var tabMovies: TextView
    private lateinit var tabSeries: TextView
    private lateinit var previewContainer: View
    private lateinit var divider2: View
    private lateinit var syncOverlay: View
    private lateinit var syncProgressText: TextView
    private lateinit var fullScreenContainer: ViewGroup
    /**
     * Guards toggleFullScreen against repeated calls and picks the behaviour of back presses and
     * D-pad keys.
     */
    private var isFullScreen = false
    /**
     * Holds the collector of the shown category's stream flow; cancelled before another category
     * is loaded so an old flow cannot overwrite the list.
     */
    private var streamsJob: kotlinx.coroutines.Job? = null
    private var categoriesJob: kotlinx.coroutines.Job? = null
    /**
     * The last list emitted for the shown category; zap walks this list, so zapping stays inside
     * that category.
     */
    private var allStreams = listOf<Stream>()

    /**
     * Order matters: views must exist before setupPlayer finds the anchor and its listener touches
     * listLoader, and updateTabStyles gives rvStreams its layout manager before any adapter is
     * set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_premium)

        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)
        // A missing MEDIA_TYPE extra opens the LIVE tab.
        currentMediaType = intent.getStringExtra("MEDIA_TYPE") ?: "LIVE"

        initializeViews()
        setupPlayer()
        setupTabs()
        setupBackPressed()
        updateTabStyles(currentMediaType)

        checkSyncAndLoad()
    }

    private fun initializeViews() {
        // rvStreams gets no layout manager here; updateTabStyles sets a list or a grid one for
        // each tab.
        rvCategories = findViewById(R.id.rvCategoriesPremium)
        rvStreams = findViewById(R.id.rvStreamsPremium)
        listLoader = findViewById(R.id.listLoaderPremium)
        txtChannelTitle = findViewById(R.id.premiumChannelTitle)
        txtEpgTitle = findViewById(R.id.premiumEpgTitle)
        btnFav = findViewById(R.id.btnFavPremium)
        tabLive = findViewById(R.id.tabLive)
        tabMovies = findViewById(R.id.tabMovies)
        tabSeries = findViewById(R.id.tabSeries)
        previewContainer = findViewById(R.id.previewContainerPremium)
        divider2 = findViewById(R.id.divider2)
        guideList = findViewById(R.id.guide_list)
        syncOverlay = findViewById(R.id.syncOverlay)
        syncProgressText = findViewById(R.id.syncProgressText)
        
        fullScreenContainer = findViewById(R.id.fullScreenContainerPremium)

        // Preserve focus after data updates
        rvCategories.layoutManager = LinearLayoutManager(this)
        rvCategories.setPreserveFocusAfterLayout(true)
        rvStreams.setPreserveFocusAfterLayout(true)

        btnFav.setOnClickListener { 
            currentStream?.let { toggleFavorite(it) }
        }

        // The back button may be absent from the layout, hence the null check; on TV it is hidden
        // and back is left to the back-press callback.
        val btnBack = findViewById<View>(R.id.btnBackPremium)
        if (btnBack != null) {
            if (com.example.snplayers.util.DeviceUtils.isTv(this)) {
                btnBack.visibility = View.GONE
            } else {
                btnBack.visibility = View.VISIBLE
                btnBack.setOnClickListener { finish() }
            }
        }
    }

    /**
     * Counts the profile's stored categories on the IO dispatcher; a count of zero or a due sync
     * starts a full sync, otherwise categories load straight from the database.
     */
    private fun checkSyncAndLoad() {
        val syncManager = SyncManager(this)
        lifecycleScope.launch {
            val db = AppDatabase.getDatabase(this@ProTvActivity)
            val catsCount = withContext(Dispatchers.IO) { db.syncDao().getAllCategoriesSync(currentProfileId).size }
            
            if (catsCount == 0 || syncManager.needsSync(currentProfileId)) {
                startFullSync()
            } else {
                loadCategoriesFromDb()
            }
        }
    }

    /**
     * Credentials come from prefs; with an empty server URL it returns before showing the overlay
     * and loads no categories, so the lists stay empty.
     */
    private fun startFullSync() {
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""

        if (url.isEmpty()) return

        syncOverlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            val syncManager = SyncManager(this@ProTvActivity)
            // The progress callback is wrapped in runOnUiThread so the text is set on the main
            // thread whatever thread calls it.
            syncManager.syncFullPlaylist(currentProfileId, url, user, pass) { progress ->
                runOnUiThread { syncProgressText.text = progress }
            }
            // Reached once syncFullPlaylist returns; the overlay is hidden and the freshly synced
            // categories are read.
            syncOverlay.visibility = View.GONE
            loadCategoriesFromDb()
        }
    }

    private fun loadCategoriesFromDb() {
        // The previous tab's collector is cancelled, so a later change of the categories table
        // cannot show that tab's categories again.
        categoriesJob?.cancel()
        categoriesJob = lifecycleScope.launch {
            val db = AppDatabase.getDatabase(this@ProTvActivity)
            // Each emission rebuilds the whole list: the two fixed entries HISTORY_ID and FAV_ID
            // first, then the stored categories.
            db.syncDao().getCategories(currentProfileId, currentMediaType).collect { catsFromDb ->
                val finalCats = mutableListOf<Category>()
                finalCats.add(Category("HISTORY_ID", "Historique", null))
                finalCats.add(Category("FAV_ID", "Favoris", null))
                
                if (catsFromDb.isNotEmpty()) {
                    finalCats.addAll(catsFromDb.map { 
                        // Keeps only the part of the id before the first underscore, e.g. "5_x"
                        // becomes "5"; an id with no underscore stays whole.
                        val extractedId = it.id.split("_").firstOrNull() ?: it.id
                        Category(extractedId, it.name, 0) 
                    })
                }
                
                withContext(Dispatchers.Main) {
                    displayCategories(finalCats)
                    // The list always holds the two fixed entries, so only currentCategoryId
                    // decides; after a tab switch the first emission opens HISTORY_ID, and later
                    // emissions only redraw the categories.
                    if (finalCats.isNotEmpty() && currentCategoryId.isEmpty()) {
                        loadStreamsFromDb(finalCats[0].categoryId.toString())
                    }
                }
            }
        }
    }

    /**
     * A new adapter is built on every emission; tapping a row loads that category's streams.
     */
    private fun displayCategories(categories: List<Category>) {
        val adapter = PremiumCategoryAdapter(categories, { cat ->
            loadStreamsFromDb(cat.categoryId.toString())
        }) { }
        rvCategories.adapter = adapter
        
        if (com.example.snplayers.util.DeviceUtils.isTv(this)) {
            // Posted because view holders exist only after the RecyclerView lays out the new
            // adapter; on TV this puts D-pad focus on the first row.
            rvCategories.post { rvCategories.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
        }
    }

    private fun loadStreamsFromDb(catId: String) {
        // Skips the reload only when all three hold: same category, an adapter is set, and the
        // previewed stream's type matches the tab. switchTab clears the adapter, so after a tab
        // switch the reload always happens.
        if (catId == currentCategoryId && rvStreams.adapter != null && currentStream?.streamType == currentMediaType) return
        currentCategoryId = catId
        
        streamsJob?.cancel()
        streamsJob = lifecycleScope.launch {
            val db = AppDatabase.getDatabase(this@ProTvActivity)
            val dao = db.syncDao()
            
            // The two fixed ids map to the history and favourites queries, filtered by media type;
            // any other id is a category query.
            val flow = when {
                catId == "HISTORY_ID" -> dao.getHistory(currentProfileId, currentMediaType)
                catId == "FAV_ID" -> dao.getFavorites(currentProfileId, currentMediaType)
                else -> dao.getStreams(currentProfileId, currentMediaType, catId)
            }
            
            // Every emission replaces allStreams and builds a new adapter, which scrolls the list
            // back to the top.
            flow.collectLatest { entities ->
                allStreams = entities.map { 
                    // A missing extension falls back to "mp4".
                    Stream(0, it.name, it.mediaType, it.streamId, it.seriesId,
                           it.icon, it.icon, null, it.added, it.categoryId,
                           null, null, null, it.rating, null, it.extension ?: "mp4")
                }
                
                displayStreams(allStreams)
            }
        }
    }

    private fun displayStreams(streams: List<Stream>) {
        // LIVE rows start a preview or go fullscreen, while MOVIE and SERIES rows open a detail
        // screen; the layout manager chosen in updateTabStyles matches this choice.
        val isLive = currentMediaType == "LIVE"
        if (isLive) {
            val adapter = PremiumStreamAdapter(streams, { 
                // Tapping the channel that is already previewing opens fullscreen. Tapping any
                // other channel, or this one once a tab switch or stop has stopped the player,
                // only starts the preview, so the first tap never leaves the list.
                if (currentStream?.streamId == it.streamId && exoPlayer?.playbackState != Player.STATE_IDLE) {
                    toggleFullScreen(true)
                } else {
                    startPreview(it)
                }
             }) { }
            rvStreams.adapter = adapter
        } else {
            val adapterVod = PremiumVodAdapter(streams) { openVODDetail(it) }
            rvStreams.adapter = adapterVod
        }
        // Runs on every call, so each data update moves the list back to its first item.
        rvStreams.scrollToPosition(0)
    }

    /**
     * currentStream is set first because checkFavoriteStatus reads it and its lookup result is
     * checked against it.
     */
    private fun startPreview(stream: Stream) {
        currentStream = stream
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val pass = prefs.getString("PASSWORD", "") ?: ""
        val server = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        // Built as server/live/user/pass/id.ts, e.g. server S, user U, pass P and stream 7 give
        // "S/live/U/P/7.ts".
        val url = "$server/live/$user/$pass/${stream.streamId}.ts"

        txtChannelTitle.text = stream.name
        
        // setMediaItem replaces the item that was playing, so a zap switches channel without a new
        // player.
        exoPlayer?.setMediaItem(MediaItem.fromUri(url))
        exoPlayer?.prepare()
        exoPlayer?.playWhenReady = true
        
        checkFavoriteStatus()
        
        // Save to history
        lifecycleScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(this@ProTvActivity)
            db.syncDao().addToHistory(currentProfileId, stream.streamId.toString(), System.currentTimeMillis())
        }
    }

    private fun toggleFullScreen(enable: Boolean) {
        // Returns when nothing changes, so the view is never removed and added twice.
        if (isFullScreen == enable) return
        isFullScreen = enable
        // A View can have only one parent, so playerView is detached from wherever it is before
        // being added again; addView on a view that still has a parent throws
        // IllegalStateException.
        val miniAnchor = findViewById<ViewGroup>(R.id.premiumPlayerAnchor)
        (playerView?.parent as? ViewGroup)?.removeView(playerView)

        if (enable) {
            fullScreenContainer.visibility = View.VISIBLE
            fullScreenContainer.addView(playerView)
            playerView?.useController = true // Show controls in fullscreen
            // The buttons live inside the player layout, so their listeners are wired each time
            // fullscreen opens.
            setupFullScreenControls()
            // Focus goes to the player so D-pad keys reach its controls and onKeyDown.
            playerView?.requestFocus()
        } else {
            fullScreenContainer.visibility = View.GONE
            fullScreenContainer.removeAllViews()
            miniAnchor.addView(playerView)
            playerView?.useController = false // SANS BARRE
            // Focus returns to the stream list so D-pad browsing goes on.
            rvStreams.requestFocus()
        }
    }

    private fun setupFullScreenControls() {
        // Each lookup uses ?. so a player layout without one of these buttons just skips that
        // button.
        playerView?.findViewById<ImageButton>(R.id.favorite_action_button)?.setOnClickListener { currentStream?.let { toggleFavorite(it) } }
        playerView?.findViewById<ImageButton>(R.id.player_ratio_button)?.setOnClickListener { showRatioDialog() }
        playerView?.findViewById<ImageButton>(R.id.exo_back)?.setOnClickListener { toggleFullScreen(false) }
        
        playerView?.findViewById<ImageButton>(R.id.btn_next_channel)?.setOnClickListener { zap(true) }
        playerView?.findViewById<ImageButton>(R.id.btn_prev_channel)?.setOnClickListener { zap(false) }

        // Brings the star in line with isFavorite as soon as the controls appear.
        updateFavoriteIcon()
    }

    private fun showRatioDialog() {
        val options = arrayOf(getString(R.string.ratio_fit), getString(R.string.ratio_fill), getString(R.string.ratio_zoom))
        AlertDialog.Builder(this).setTitle(getString(R.string.aspect_ratio)).setItems(options) { _, which ->
            when (which) {
                0 -> playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                1 -> playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                2 -> playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        }.show()
    }

    private fun zap(next: Boolean) {
        if (allStreams.isEmpty() || currentStream == null) return
        // The stream is found by streamId; it is missing when allStreams now holds another
        // category, and then nothing happens.
        val currentIndex = allStreams.indexOfFirst { it.streamId == currentStream?.streamId }
        if (currentIndex == -1) return
        
        // Wraps at both ends, e.g. with 5 streams, next from index 4 gives 0 and previous from 0
        // gives 4.
        val nextIndex = if (next) (currentIndex + 1) % allStreams.size else (if (currentIndex - 1 < 0) allStreams.size - 1 else currentIndex - 1)
        val newStream = allStreams[nextIndex]
        startPreview(newStream)
    }

    private fun setupTabs() {
        tabLive.setOnClickListener { switchTab("LIVE") }
        tabMovies.setOnClickListener { switchTab("MOVIE") }
        tabSeries.setOnClickListener { switchTab("SERIES") }
    }

    private fun switchTab(type: String) {
        // Tapping the open tab does nothing once its list has an adapter.
        if (currentMediaType == type && rvStreams.adapter != null) return
        // Stopping leaves the player idle, which the LIVE row tap handler checks, so the next tap
        // on the old channel restarts its preview.
        exoPlayer?.stop()
        currentMediaType = type
        currentCategoryId = ""
        // A null adapter also defeats the early return in loadStreamsFromDb, so the new tab's
        // first category always loads.
        rvStreams.adapter = null // IMPORTANT: Force new adapter instance
        // Runs before loading so the layout manager already matches the adapter that
        // displayStreams will set.
        updateTabStyles(type)
        loadCategoriesFromDb()
    }

    private fun updateTabStyles(type: String) {
        tabLive.setTextColor(if (type == "LIVE") Color.parseColor("#FFD700") else Color.WHITE)
        tabMovies.setTextColor(if (type == "MOVIE") Color.parseColor("#FFD700") else Color.WHITE)
        tabSeries.setTextColor(if (type == "SERIES") Color.parseColor("#FFD700") else Color.WHITE)

        val isLive = type == "LIVE"
        // LIVE splits the width at the 0.55 guideline to show the preview; other tabs hide it and
        // use a grid of 6 columns on TV or 3 elsewhere, the grid that onKeyDown relies on.
        if (isLive) {
            previewContainer.visibility = View.VISIBLE
            divider2.visibility = View.VISIBLE
            guideList.setGuidelinePercent(0.55f) // Restore split
            rvStreams.layoutManager = LinearLayoutManager(this)
        } else {
            previewContainer.visibility = View.GONE
            divider2.visibility = View.GONE
            guideList.setGuidelinePercent(1.0f) // LIST TAKES ALL WIDTH
            val spanCount = if (com.example.snplayers.util.DeviceUtils.isTv(this)) 6 else 3
            rvStreams.layoutManager = GridLayoutManager(this, spanCount)
        }
    }

    private fun setupPlayer() {
        // Builds the player only while none exists; onDestroy clears it.
        if (exoPlayer == null) {
            val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            // An unset PLAYER_TYPE counts as 2; 1 and 2 pick their own layouts, and any other
            // value gets the standard one.
            val playerType = prefs.getInt("PLAYER_TYPE", 2)
            exoPlayer = PlayerBuilder.build(this)
            
            val layoutRes = when(playerType) {
                1 -> R.layout.player_view_modern
                2 -> R.layout.player_view_pro
                else -> R.layout.player_view_standard
            }
            
            val anchor = findViewById<ViewGroup>(R.id.premiumPlayerAnchor)
            // Inflated without attaching, then given MATCH_PARENT params and added by hand after
            // the anchor is cleared.
            playerView = LayoutInflater.from(this).inflate(layoutRes, anchor, false) as PlayerView
            
            playerView?.player = exoPlayer
            playerView?.useController = false // START WITHOUT CONTROLLER
            // Not focusable, so D-pad focus stays in the lists while the preview plays.
            playerView?.isFocusable = false   // DOES NOT CAPTURE FOCUS
            playerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            
            playerView?.setOnClickListener { 
                // Only off TV, and only once a stream has been previewed, does tapping the player
                // open fullscreen.
                if (!com.example.snplayers.util.DeviceUtils.isTv(this)) {
                    if (currentStream != null) toggleFullScreen(true)
                }
            }

            anchor.removeAllViews()
            anchor.addView(playerView)

            exoPlayer?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // The list loader shows only while the player is buffering.
                    listLoader.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                }
            })
        }
    }

    private fun openVODDetail(stream: Stream) {
        val intent = if (currentMediaType == "SERIES") {
            Intent(this, SeriesDetailActivity::class.java).apply { 
                // Falls back to streamId when the stream has no seriesId; the id goes through
                // toIntSafe before being sent as an Int.
                putExtra("SERIES_ID", (stream.seriesId ?: stream.streamId).toIntSafe())
                putExtra("SERIES_NAME", stream.name)
                putExtra("SERIES_COVER", stream.streamIcon ?: stream.cover)
            }
        } else {
            Intent(this, MovieDetailActivity::class.java).apply { 
                putExtra("STREAM_ID", stream.streamId.toIntSafe())
                putExtra("STREAM_NAME", stream.name)
                putExtra("STREAM_ICON", stream.streamIcon ?: stream.cover)
                putExtra("STREAM_EXTENSION", stream.containerExtension ?: "mp4")
            }
        }
        // The history write runs on the IO dispatcher and the detail screen starts without waiting
        // for it.
        lifecycleScope.launch(Dispatchers.IO) {
            AppDatabase.getDatabase(this@ProTvActivity).syncDao().addToHistory(currentProfileId, stream.streamId.toString(), System.currentTimeMillis())
        }
        startActivity(intent)
    }

    private fun checkFavoriteStatus() {
        val stream = currentStream ?: return
        lifecycleScope.launch {
            val db = AppDatabase.getDatabase(this@ProTvActivity)
            // Takes only the first emission of the favourites flow for this profile and tab,
            // matching by the stream id as a string.
            val fav = db.syncDao().getFavorites(currentProfileId, currentMediaType).first().any { it.streamId == stream.streamId.toString() }
            // A lookup that finishes after a zap to another channel is dropped.
            if (currentStream?.streamId != stream.streamId) return@launch
            isFavorite = fav
            updateFavoriteIcon()
        }
    }

    private fun updateFavoriteIcon() {
        // Does nothing when the player layout has no favorite_action_button.
        playerView?.findViewById<ImageButton>(R.id.favorite_action_button)?.let {
            it.setImageResource(if (isFavorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
            it.setColorFilter(if (isFavorite) Color.parseColor("#FFD700") else Color.WHITE)
        }
    }

    private fun toggleFavorite(stream: Stream) {
        // A tap while the last toggle is still writing is ignored, so two taps never act on one flag.
        if (favoriteBusy) return
        favoriteBusy = true
        lifecycleScope.launch {
            val db = AppDatabase.getDatabase(this@ProTvActivity)
            // Writes the opposite of isFavorite; the flag and icon flip only after the write
            // returns.
            db.syncDao().updateFavorite(currentProfileId, stream.streamId.toString(), !isFavorite)
            isFavorite = !isFavorite
            updateFavoriteIcon()
            Toast.makeText(this@ProTvActivity, if(isFavorite) "Ajouté aux favoris" else "Retiré des favoris", Toast.LENGTH_SHORT).show()
            favoriteBusy = false
        }
    }

    private fun setupBackPressed() {
        // Back has three levels: leave fullscreen, then move focus from streams to categories,
        // then close the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFullScreen) {
                    toggleFullScreen(false)
                } else if (rvStreams.hasFocus()) {
                    rvCategories.requestFocus()
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Playback stops when the screen is hidden; onDestroy releases the player and nulls it so
     * setupPlayer would build a new one.
     */
    override fun onStop() { super.onStop(); exoPlayer?.stop() }
    override fun onDestroy() { super.onDestroy(); exoPlayer?.release(); exoPlayer = null }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In fullscreen, up and down zap to the next or previous stream in allStreams and consume
        // the key.
        if (isFullScreen) {
            // ZAPPING FLÈCHES HAUT/BAS
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    zap(true)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    zap(false)
                    return true
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (rvStreams.hasFocus() && !isFullScreen) {
                if (currentMediaType == "LIVE") {
                    rvCategories.requestFocus(); return true
                } else {
                    val lm = rvStreams.layoutManager as GridLayoutManager
                    val focusedView = window.currentFocus
                    if (focusedView != null) {
                        val pos = lm.getPosition(focusedView)
                        // In the grid only the first column jumps to categories, e.g. with 3
                        // columns positions 0, 3 and 6 do; position 4 returns false, leaving the
                        // key unhandled so normal focus moves left inside the grid.
                        if (pos != RecyclerView.NO_POSITION && pos % lm.spanCount == 0) {
                            rvCategories.requestFocus(); return true
                        }
                        return false
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
