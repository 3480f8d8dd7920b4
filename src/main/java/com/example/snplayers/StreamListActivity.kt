/*
 * Shows the streams of one category, or of the favorites or history lists, and for live channels
 * plays a preview that can be enlarged to full screen. onCreate reads the media type and category,
 * sets up a list or grid, and loads streams from a shared cache, the server, or the local database
 * into allStreams. That list feeds the main adapter, the search filter, channel zapping and the
 * side drawer. For live media one ExoPlayer and one PlayerView are created once and moved between
 * a mini anchor and a full-screen anchor. currentStream marks what is playing, and EPG and
 * favorite lookups check it so late replies for an earlier channel are dropped.
 */
package com.example.snplayers

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.snplayers.adapter.SimpleCategoryAdapter
import com.example.snplayers.adapter.SimpleStreamAdapter
import com.example.snplayers.adapter.StreamAdapter
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.EpgApi
import com.example.snplayers.api.EpgListing
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.manager.CacheManager
import com.example.snplayers.model.Category
import com.example.snplayers.model.Stream
import com.example.snplayers.util.DeviceUtils
import com.example.snplayers.util.toIntSafe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StreamListActivity : BaseActivity() {

    /**
     * Category being shown: "-1" means favorites, "-2" means history, and any other value is a
     * server category id. Picking a category in the side drawer overwrites it.
     */
    private var categoryId: String = ""
    internal var mediaType = ""
    private lateinit var recyclerView: RecyclerView
    internal lateinit var streamAdapter: StreamAdapter
    private lateinit var streamProgressBar: ProgressBar
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var sideMenuRecyclerView: RecyclerView
    private lateinit var btnBackToCategories: View
    private lateinit var sideMenuSeparator: View

    private lateinit var miniLoader: ProgressBar

    private lateinit var playerAnchorMini: FrameLayout
    private lateinit var playerAnchorFull: FrameLayout

    private var playerView: PlayerView? = null
    private var exoPlayer: ExoPlayer? = null

    private lateinit var fullPlayerContainer: View
    private lateinit var miniPlayerContainer: View

    private lateinit var previewTitle: TextView
    private lateinit var previewEpgInfo: TextView
    private lateinit var selectChannelHint: TextView

    private lateinit var gestureDetector: GestureDetector

    /**
     * True while the player view sits in the full-screen anchor; toggleFullScreen is the only
     * place that changes it.
     */
    private var isFullScreen = false
    /**
     * Set in onStop to whether playback was wanted, and read in onStart to decide whether to
     * resume.
     */
    private var playOnStart = false
    private var currentStream: Stream? = null

    /**
     * Backing list of the current category; filtering, zapping and the side drawer all read from
     * it, so it must be replaced whenever a new category loads.
     */
    internal var allStreams: List<Stream> = emptyList()
    /**
     * String form of the last picked live channel, so that a second tap on the same row goes full
     * screen instead of restarting the preview.
     */
    private var lastSelectedStreamId: String? = null
    /**
     * Stays -1 when no profile id is stored; favorites and history are keyed by this value.
     */
    internal var currentProfileId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stream_list)

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        // Read before any load, because favorites and history queries use the profile id.
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)

        initializeViews()
        // The detector must exist before the mini player's touch listener can pass events to it,
        // so it is built before setupLayoutByType.
        setupGestureDetector()

        categoryId = intent.getStringExtra("CATEGORY_ID") ?: ""
        // mediaType must be set before setupLayoutByType, since that call picks the layout and
        // decides whether a player is created.
        mediaType = intent.getStringExtra("MEDIA_TYPE") ?: "LIVE"

        setupLayoutByType()
        setupBackPressed()
        setupDrawerListener()

        // The negative ids are local lists; every other value triggers a server or cache load.
        when (categoryId) {
            "-1" -> loadFavorites()
            "-2" -> loadHistory()
            else -> loadStreamsFromServer()
        }

        setupBackButton()
    }

    private fun initializeViews() {
        drawerLayout = findViewById(R.id.drawerLayout)
        recyclerView = findViewById(R.id.streamRecyclerView)
        streamProgressBar = findViewById(R.id.streamProgressBar)
        miniLoader = findViewById(R.id.miniPlayerLoader)

        playerAnchorMini = findViewById(R.id.playerAnchorMini)
        playerAnchorFull = findViewById(R.id.playerAnchorFull)

        fullPlayerContainer = findViewById(R.id.fullPlayerContainer)
        miniPlayerContainer = findViewById(R.id.miniPlayerContainer)

        previewTitle = findViewById(R.id.previewTitle)
        previewEpgInfo = findViewById(R.id.previewEpgInfo)
        selectChannelHint = findViewById(R.id.selectChannelHint)

        sideMenuRecyclerView = findViewById(R.id.sideMenuRecyclerView)
        btnBackToCategories = findViewById(R.id.btnBackToCategories)
        sideMenuSeparator = findViewById(R.id.sideMenuSeparator)

        findViewById<EditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each keystroke refilters allStreams; filter returns at once until the adapter has
            // been created.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = filter(s?.toString())
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * LIVE gets a single-column list plus the mini preview. Other types get a grid with no player,
     * 6 columns on TV and 3 elsewhere.
     */
    private fun setupLayoutByType() {
        if (mediaType == "LIVE") {
            miniPlayerContainer.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(this)
            setupMiniPlayer()
        } else {
            miniPlayerContainer.visibility = View.GONE
            val spanCount = if (DeviceUtils.isTv(this)) 6 else 3
            recyclerView.layoutManager = GridLayoutManager(this, spanCount)
        }
    }

    private fun setupMiniPlayer() {
        // Guarded so the player and its view are built only once per activity; releasePlayer nulls
        // the field.
        if (exoPlayer == null) {
            val dataSourceFactory = OkHttpDataSource.Factory(ApiClient.okHttpClient)
                .setUserAgent("VLC/3.0.12")

            exoPlayer = ExoPlayer.Builder(this)
                .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
                .build()

            val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
            // Player style preference: 1 and 2 pick two specific layouts, and any other value
            // falls back to the standard one. An unset value defaults to 2.
            val playerType = prefs.getInt("PLAYER_TYPE", 2)

            val layoutId = when (playerType) {
                1 -> R.layout.player_view_modern
                2 -> R.layout.player_view_pro
                else -> R.layout.player_view_standard
            }

            // Inflated without attaching so it can be added to, and later moved out of, an anchor
            // by hand.
            playerView = LayoutInflater.from(this).inflate(layoutId, playerAnchorMini, false) as PlayerView
            playerView?.player = exoPlayer
            playerView?.useController = false
            playerAnchorMini.addView(playerView)

            playerView?.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                // Returning false lets the event keep going, so the click listener still fires
                // while the detector sees taps for double-tap detection.
                false
            }

            exoPlayer?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // The loader follows the buffering state, so it hides once playback is ready,
                    // idle or ended.
                    miniLoader.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                    if (state == Player.STATE_READY) {
                        selectChannelHint.visibility = View.GONE
                    }
                }
            })

            // A single tap on the mini preview enlarges it; toggleFullScreen ignores the call if
            // the player is already full screen.
            playerView?.setOnClickListener { toggleFullScreen(true) }
        }
    }

    private fun setupGestureDetector() {
        gestureDetector =
            GestureDetector(
                this,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        // Double tap only opens the channel drawer for live media in full screen;
                        // otherwise the event is left unhandled.
                        if (isFullScreen && mediaType == "LIVE") {
                            openSideMenu()
                            return true
                        }
                        return false
                    }
                }
            )
    }

    private fun startPreview(stream: Stream) {
        // Set before the server check, so even when no server is stored the EPG and favorite
        // lookups treat this stream as current.
        currentStream = stream
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)

        val serverUrl = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""

        if (serverUrl.isEmpty()) return

        val sId = stream.streamId.toString()
        val streamUrl = if (serverUrl.endsWith("/")) {
            "${serverUrl}live/$user/$pass/$sId.ts"
        } else {
            "$serverUrl/live/$user/$pass/$sId.ts"
        }

        previewTitle.text = stream.name
        previewEpgInfo.text = ""

        // The loader is shown at once; the player listener hides it again when the state leaves
        // buffering.
        miniLoader.visibility = View.VISIBLE
        selectChannelHint.visibility = View.GONE

        exoPlayer?.apply {
            // Stopping and clearing first makes the old channel end before the new item is
            // prepared, so only one stream is ever queued.
            stop()
            clearMediaItems()
            setMediaItem(MediaItem.fromUri(streamUrl))
            prepare()
            playWhenReady = true
        }

        // In full screen, updateFullScreenUI below also asks for the EPG of the same id.
        loadEpg(stream.streamId.toIntSafe())

        if (isFullScreen) updateFullScreenUI()
    }

    /**
     * Asynchronously fetches the short EPG for a channel and writes the first listing's title into
     * both the preview text and the player overlay. Does nothing when no server is stored.
     */
    private fun loadEpg(streamId: Int) {
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""

        if (url.isEmpty()) return

        val api = ApiClient.getClient(url).create(EpgApi::class.java)
        api.getShortEpg(user, pass, stream_id = streamId)
            .enqueue(object : Callback<EpgListing> {
                override fun onResponse(call: Call<EpgListing>, response: Response<EpgListing>) {
                    // A reply for a channel zapped away from is dropped.
                    if (currentStream?.streamId.toIntSafe() != streamId) return
                    // An unsuccessful reply, a missing body or an empty listing all clear both EPG
                    // labels.
                    val listings = if (response.isSuccessful) response.body()?.listings else null
                    if (!listings.isNullOrEmpty()) {
                        val entry = listings.first()
                        // EPG titles are usually Base64-encoded; fall back to the raw title otherwise
                        val epgTitle = try {
                            String(Base64.decode(entry.title, Base64.DEFAULT), Charsets.UTF_8)
                        } catch (e: Exception) {
                            // Base64.decode throws on input that is not valid Base64, and the
                            // title is then shown as received.
                            entry.title
                        }

                        previewEpgInfo.text = epgTitle
                        playerView?.findViewById<TextView>(R.id.player_epg_info)?.text = epgTitle

                    } else {
                        previewEpgInfo.text = ""
                        playerView?.findViewById<TextView>(R.id.player_epg_info)?.text = ""
                    }
                }

                // On a network failure both EPG labels keep whatever they showed before.
                override fun onFailure(call: Call<EpgListing>, t: Throwable) {}
            })
    }

    private fun toggleFullScreen(enable: Boolean) {
        // Repeated requests for the current mode are ignored, which keeps the view from being
        // re-added.
        if (isFullScreen == enable) return
        isFullScreen = enable

        (playerView?.parent as? ViewGroup)?.removeView(playerView)

        if (enable) {
            fullPlayerContainer.visibility = View.VISIBLE
            playerAnchorFull.addView(playerView)
            // Playback controls show only in full screen; the mini preview relies on the tap and
            // gesture listeners.
            playerView?.useController = true
            setupFullScreenControls()
            updateFullScreenUI()
        } else {
            fullPlayerContainer.visibility = View.GONE
            playerAnchorMini.addView(playerView)
            playerView?.useController = false
        }
    }

    /**
     * Wires the overlay buttons of the inflated player layout. Each lookup is null-safe, so
     * layouts without a button simply skip it. It runs on every switch to full screen, and each
     * run replaces the earlier listeners.
     */
    private fun setupFullScreenControls() {
        val isTv = DeviceUtils.isTv(this)

        if (isTv) {
            // On TV the on-screen zap and back buttons are hidden because onKeyDown and the back
            // callback cover them.
            playerView?.findViewById<View>(R.id.zapping_controls)?.visibility = View.GONE
            playerView?.findViewById<View>(R.id.exo_back)?.visibility = View.GONE
        } else {
            // On touch devices, tapping the channel title opens the channel drawer.
            playerView?.findViewById<View>(R.id.player_title_view)?.setOnClickListener {
                openSideMenu()
            }
        }

        playerView?.findViewById<ImageButton>(R.id.favorite_action_button)?.setOnClickListener {
            currentStream?.let { toggleFavorite(it) }
        }

        playerView?.findViewById<ImageButton>(R.id.player_ratio_button)?.setOnClickListener {
            showRatioDialog()
        }

        playerView?.findViewById<ImageButton>(R.id.btn_next_channel)?.setOnClickListener { zap(true) }
        playerView?.findViewById<ImageButton>(R.id.btn_prev_channel)?.setOnClickListener { zap(false) }
        playerView?.findViewById<ImageButton>(R.id.exo_back)?.setOnClickListener { toggleFullScreen(false) }

        checkFavoriteStatus()
    }

    private fun showRatioDialog() {
        val options =
            arrayOf(
                getString(R.string.ratio_fit),
                getString(R.string.ratio_fill),
                getString(R.string.ratio_zoom)
            )

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.aspect_ratio))
            .setItems(options) { _, which ->
                when (which) {
                    // The list index maps in order to fit, fill and zoom; the toast repeats the
                    // chosen label.
                    0 -> playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    1 -> playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    2 -> playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
                Toast.makeText(this, options[which], Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    /**
     * Refreshes the full-screen overlay for currentStream: title, logo, EPG and favorite star.
     * With no current stream, only the favorite check runs, and it returns at once.
     */
    private fun updateFullScreenUI() {
        val title = playerView?.findViewById<TextView>(R.id.player_title_view)
        val logo = playerView?.findViewById<ImageView>(R.id.player_logo_view)

        currentStream?.let {
            title?.text = it.name
            logo?.let { img ->
                if (!it.streamIcon.isNullOrEmpty()) Glide.with(this).load(it.streamIcon).into(img)
            }
            loadEpg(it.streamId.toIntSafe())
        }
        checkFavoriteStatus()
    }

    /**
     * Moves to the neighbouring channel in allStreams and wraps at both ends. With 5 streams, next
     * from index 4 gives 0, and previous from index 0 gives 4.
     */
    private fun zap(next: Boolean) {
        if (allStreams.isEmpty() || currentStream == null) return

        val i = allStreams.indexOfFirst { it.streamId == currentStream?.streamId }
        // The current stream may be missing after the list was swapped to another category;
        // zapping then does nothing.
        if (i == -1) return

        val nextIdx = if (next) (i + 1) % allStreams.size else if (i - 1 < 0) allStreams.size - 1 else i - 1
        val nextStream = allStreams[nextIdx]
        // Keeps the tap-twice logic in step, so tapping the zapped-to row next goes straight to
        // full screen.
        lastSelectedStreamId = nextStream.streamId.toString()
        startPreview(nextStream)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only in full screen does the D-pad act on the player: center, left and enter open the
        // drawer, up zaps forward and down zaps back. Other keys, and all keys outside full
        // screen, go to the default handling.
        if (isFullScreen) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_ENTER -> {
                    openSideMenu()
                    return true
                }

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
        return super.onKeyDown(keyCode, event)
    }

    private fun setupDrawerListener() {
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            // Every opening, including a swipe from the edge, switches the drawer back to the
            // channel list.
            override fun onDrawerOpened(drawerView: View) {
                showStreamsInSideMenu()
            }
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    private fun openSideMenu() {
        // Only live media has a channel drawer; for other types the call does nothing.
        if (mediaType == "LIVE") {
            showStreamsInSideMenu()
            drawerLayout.openDrawer(Gravity.START)
        }
    }

    /**
     * Turns the drawer into the channel list for allStreams, with a back-to-categories button, and
     * scrolls to the playing channel.
     */
    private fun showStreamsInSideMenu() {
        btnBackToCategories.visibility = View.VISIBLE
        sideMenuSeparator.visibility = View.VISIBLE

        btnBackToCategories.setOnClickListener {
            loadCategoriesInSideMenu()
        }

        if (sideMenuRecyclerView.layoutManager == null) {
            sideMenuRecyclerView.layoutManager = LinearLayoutManager(this)
        }
        // A fresh adapter is built only when the drawer isn't already showing channels. A category
        // pick first sets the category adapter, so the new allStreams gets its own adapter here.
        if (sideMenuRecyclerView.adapter !is SimpleStreamAdapter) {
            sideMenuRecyclerView.adapter = SimpleStreamAdapter(allStreams) { stream, _ ->
                lastSelectedStreamId = stream.streamId.toString()
                startPreview(stream)
                drawerLayout.closeDrawer(Gravity.START)
            }
        }

        val i = allStreams.indexOfFirst { it.streamId == currentStream?.streamId }
        if (i != -1) {
            // Deferred until after layout so the scroll applies; the 200 pixel offset keeps the
            // current channel below the top edge.
            sideMenuRecyclerView.post {
                (sideMenuRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 200)
            }
        }
    }

    /**
     * Switches the drawer to the category list for the current media type, from the shared cache
     * when present, else from the server.
     */
    private fun loadCategoriesInSideMenu() {
        btnBackToCategories.visibility = View.GONE
        sideMenuSeparator.visibility = View.GONE

        // Cleared at once so the old channel rows vanish while categories load.
        sideMenuRecyclerView.adapter = null

        // Any type other than MOVIE or SERIES is treated as LIVE, both for the cache key and for
        // the request below.
        val typeLabel = when (mediaType) {
            "MOVIE" -> "MOVIE"
            "SERIES" -> "SERIES"
            else -> "LIVE"
        }

        if (CacheManager.categoryCache.containsKey(typeLabel)) {
            displayCategoriesInSideMenu(CacheManager.categoryCache[typeLabel]!!)
            return
        }

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""

        val api = ApiClient.getClient(url).create(XtreamApi::class.java)

        val call =
            when (mediaType) {
                "MOVIE" -> api.getVodCategories(user, pass)
                "SERIES" -> api.getSeriesCategories(user, pass)
                else -> api.getLiveCategories(user, pass)
            }

        call.enqueue(object : Callback<List<Category>> {
            override fun onResponse(call: Call<List<Category>>, response: Response<List<Category>>) {
                val categories = response.body()
                if (response.isSuccessful && categories != null) {
                    // Only successful, non-null replies are cached; a failure leaves the drawer
                    // empty until it is reopened.
                    CacheManager.categoryCache[typeLabel] = categories
                    displayCategoriesInSideMenu(categories)
                }
            }
            override fun onFailure(call: Call<List<Category>>, t: Throwable) {}
        })
    }

    internal fun displayCategoriesInSideMenu(categories: List<Category>) {
        sideMenuRecyclerView.layoutManager = LinearLayoutManager(this)

        sideMenuRecyclerView.adapter =
            SimpleCategoryAdapter(categories) { category ->
                categoryId = category.categoryId.toString()
                loadStreamsForSideMenu(categoryId)
            }
    }

    /**
     * Loads a category's streams for the drawer from the per-type cache or the server, then shows
     * them and replaces allStreams.
     */
    private fun loadStreamsForSideMenu(catId: String) {
        val typeCache = CacheManager.streamsCache.getOrPut(mediaType) { mutableMapOf() }

        if (typeCache.containsKey(catId)) {
            allStreams = typeCache[catId]!!
            showStreamsInSideMenu()
            // In full screen the main list behind the player keeps showing the old category; only
            // allStreams and the drawer change.
            if (!isFullScreen) streamAdapter.updateList(allStreams)
            return
        }

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""

        val api = ApiClient.getClient(url).create(XtreamApi::class.java)

        val call =
            when (mediaType) {
                "LIVE" -> api.getLiveStreams(user, pass, categoryId = catId)
                "MOVIE" -> api.getVodStreams(user, pass, categoryId = catId)
                else -> api.getSeries(user, pass, categoryId = catId)
            }

        call.enqueue(object : Callback<List<Stream>> {
            override fun onResponse(call: Call<List<Stream>>, response: Response<List<Stream>>) {
                response.body()?.let {
                    if (response.isSuccessful) {
                        allStreams = it
                        // Stored under the requested id, so a second pick of this category is
                        // served from the cache.
                        typeCache[catId] = allStreams
                        showStreamsInSideMenu()
                        if (!isFullScreen) streamAdapter.updateList(allStreams)
                    }
                }
            }
            override fun onFailure(call: Call<List<Stream>>, t: Throwable) {}
        })
    }

    /**
     * Looks up on the IO dispatcher whether the current stream is a favorite for this profile,
     * then updates the star on the main thread.
     */
    internal fun checkFavoriteStatus() {
        val stream = currentStream ?: return
        val sId = stream.streamId.toIntSafe()

        lifecycleScope.launch {
            val isFav =
                withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(this@StreamListActivity)
                        .favoriteDao()
                        .isFavorite(sId, currentProfileId)
                }
            // A lookup that finishes after a zap to another channel is dropped.
            if (currentStream == stream) updateFavoriteIcon(isFav)
        }
    }

    /**
     * A filled star with a colored tint marks a favorite; otherwise an empty star with a white
     * tint is shown. Layouts without the button are skipped.
     */
    private fun updateFavoriteIcon(isFav: Boolean) {
        val favBtn = playerView?.findViewById<ImageButton>(R.id.favorite_action_button)
        favBtn?.setImageResource(if (isFav) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
        favBtn?.setColorFilter(if (isFav) Color.parseColor("#FFD700") else Color.WHITE)
    }

    private fun setupBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back closes the drawer first, then leaves full screen, and only then closes
                    // the screen.
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START)
                    } else if (isFullScreen) {
                        toggleFullScreen(false)
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Opens the detail screen for a movie or series. The preview player is released first, which
     * also turns the later onStart and onStop player calls into no-ops.
     */
    private fun openVOD(stream: Stream) {
        releasePlayer()
        val sId = stream.streamId.toIntSafe()
        val intent: Intent

        if (mediaType == "SERIES") {
            intent = Intent(this, SeriesDetailActivity::class.java)
            // Falls back to the stream id when no series id is set
            intent.putExtra("SERIES_ID", stream.seriesId.toIntSafe().let { if (it == 0) sId else it })
            intent.putExtra("SERIES_NAME", stream.name)
            // Falls back to the stream icon when there is no cover.
            intent.putExtra("SERIES_COVER", stream.cover ?: stream.streamIcon)
        } else {
            intent = Intent(this, MovieDetailActivity::class.java)
            intent.putExtra("STREAM_ID", sId)
            intent.putExtra("STREAM_NAME", stream.name)
            intent.putExtra("STREAM_ICON", stream.streamIcon)
            // Defaults to "mp4" when the stream gives no container extension.
            intent.putExtra("STREAM_EXTENSION", stream.containerExtension ?: "mp4")
        }
        startActivity(intent)
    }

    /**
     * Builds a new adapter for the given list each time it is called; favorites and history call
     * it on every load.
     */
    internal fun setupRecyclerView(streams: List<Stream>) {
        streamAdapter =
            StreamAdapter(
                streams,
                mediaType == "LIVE",
                { stream ->
                    if (mediaType == "LIVE") {
                        val sId = stream.streamId.toString()
                        // First tap on a live row starts its preview; a second tap on the same row
                        // enlarges it.
                        if (lastSelectedStreamId == sId) {
                            toggleFullScreen(true)
                        } else {
                            lastSelectedStreamId = sId
                            startPreview(stream)
                        }
                    } else {
                        openVOD(stream)
                    }
                },
                { toggleFavorite(it) }
            )
        recyclerView.adapter = streamAdapter
    }

    private fun loadStreamsFromServer() {
        val typeCache = CacheManager.streamsCache.getOrPut(mediaType) { mutableMapOf() }

        // Cached lists are shown at once, with no spinner and no network call.
        if (typeCache.containsKey(categoryId)) {
            allStreams = typeCache[categoryId]!!
            setupRecyclerView(allStreams)
            return
        }

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        // Without a stored server the list is never created, so search stays inactive too.
        if (url.isEmpty()) return

        streamProgressBar.visibility = View.VISIBLE
        val api = ApiClient.getClient(url).create(XtreamApi::class.java)

        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""

        val call =
            when (mediaType) {
                "LIVE" -> api.getLiveStreams(user, pass, categoryId = categoryId)
                "MOVIE" -> api.getVodStreams(user, pass, categoryId = categoryId)
                else -> api.getSeries(user, pass, categoryId = categoryId)
            }

        call.enqueue(object : Callback<List<Stream>> {
            override fun onResponse(call: Call<List<Stream>>, response: Response<List<Stream>>) {
                // The spinner is hidden on any reply; only a successful one with a body fills and
                // caches the list.
                streamProgressBar.visibility = View.GONE
                response.body()?.let {
                    if (response.isSuccessful) {
                        allStreams = it
                        typeCache[categoryId] = allStreams
                        setupRecyclerView(allStreams)
                    }
                }
            }
            override fun onFailure(call: Call<List<Stream>>, t: Throwable) {
                streamProgressBar.visibility = View.GONE
            }
        })
    }

    private fun loadFavorites() {
        // collect keeps running for the activity's lifetime, so every change to the favorites
        // table rebuilds the list, including toggles made on this screen.
        lifecycleScope.launch {
            AppDatabase.getDatabase(this@StreamListActivity)
                .favoriteDao()
                .getFavorites(mediaType, currentProfileId)
                .collect { favorites ->
                    allStreams =
                        favorites.map {
                            Stream(
                                0,
                                it.name,
                                mediaType.lowercase(),
                                it.streamId,
                                null,
                                it.streamIcon,
                                it.streamIcon,
                                null,
                                null,
                                "-1",
                                null,
                                null,
                                null,
                                null,
                                null,
                                it.extension
                            )
                        }
                    setupRecyclerView(allStreams)
                }
        }
    }

    private fun loadHistory() {
        lifecycleScope.launch {
            val dao = AppDatabase.getDatabase(this@StreamListActivity).watchProgressDao()
            // A one-time query of recent items for the profile. Any type other than SERIES or LIVE
            // is read as movies.
            val history =
                when (mediaType) {
                    "SERIES" -> dao.getRecentSeries(currentProfileId)
                    "LIVE" -> dao.getRecentLive(currentProfileId)
                    else -> dao.getRecentMovies(currentProfileId)
                }

            allStreams =
                history.map {
                    Stream(
                        0,
                        it.name,
                        mediaType.lowercase(),
                        it.streamId,
                        it.seriesId,
                        it.streamIcon,
                        it.streamIcon,
                        null,
                        null,
                        "-2",
                        null,
                        null,
                        null,
                        null,
                        null,
                        if (mediaType == "MOVIE") it.extension else "ts"
                    )
                }
            setupRecyclerView(allStreams)
        }
    }

    private fun toggleFavorite(stream: Stream) {
        // Series are keyed by their series id when present, and anything else by the stream id.
        val sId = (stream.seriesId ?: stream.streamId).toIntSafe()
        val db = AppDatabase.getDatabase(this@StreamListActivity)

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val dao = db.favoriteDao()
                // The check and the insert or remove run together on the IO dispatcher, so one
                // toggle flips the stored state.
                if (dao.isFavorite(sId, currentProfileId)) {
                    dao.removeFavorite(FavoriteStream(sId, currentProfileId, "", mediaType, null))
                } else {
                    dao.addFavorite(
                        FavoriteStream(
                            streamId = sId,
                            name = stream.name ?: "",
                            streamIcon = stream.streamIcon,
                            streamType = mediaType,
                            profileId = currentProfileId
                        )
                    )
                }
            }
            // Runs back on the main thread after the database work, so the star shows the new
            // state.
            checkFavoriteStatus()
        }
    }

    private fun filter(query: String?) {
        if (!::streamAdapter.isInitialized) return
        // Matching ignores case. An empty or null query restores the full list, and streams
        // without a name never match.
        val filtered = if (query.isNullOrEmpty()) allStreams else allStreams.filter { it.name?.contains(query, true) == true }
        streamAdapter.updateList(filtered)
    }

    private fun setupBackButton() {
        val btnBack = findViewById<ImageButton>(R.id.btnBack)

        // The on-screen back button appears only on non-TV devices; on TV the remote's back key
        // goes through the back callback.
        if (!DeviceUtils.isTv(this)) {
            btnBack.visibility = View.VISIBLE
            btnBack.setOnClickListener { finish() }
        } else {
            btnBack.visibility = View.GONE
        }
    }

    private fun releasePlayer() {
        // Nulling both fields makes every later player call a no-op until a new player is built.
        exoPlayer?.release()
        exoPlayer = null
        playerView = null
    }

    /** The preview pauses while the screen is hidden, and plays on when it shows again. */
    override fun onStart() {
        super.onStart()
        if (playOnStart) exoPlayer?.play()
    }

    override fun onStop() {
        super.onStop()
        // Recorded before pausing, because pause clears playWhenReady, and onStart would otherwise
        // never resume.
        playOnStart = exoPlayer?.playWhenReady == true
        exoPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the decoder and network resources held by the player when the screen goes away.
        releasePlayer()
    }
}
