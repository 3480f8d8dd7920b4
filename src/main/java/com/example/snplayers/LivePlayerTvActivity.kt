/*
 * Plays a live channel full-screen and lets a TV remote change channels, either by stepping
 * through the current category's stream list or by picking from a side drawer that shows
 * categories or streams. The current channel is held in streamId, streamName and streamIcon. Each
 * switch rewrites these and then runs the same chain: favourite lookup, title and logo refresh,
 * media source, history row and EPG request. Category and stream lists come from enqueued Retrofit
 * calls and are stored in CacheManager, so later drawer openings reuse them. The player exists
 * only between onStart and onStop, and server URL, user name and password are reread from
 * "app_prefs" for each request.
 */
package com.example.snplayers

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.snplayers.adapter.SimpleCategoryAdapter
import com.example.snplayers.adapter.SimpleStreamAdapter
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.EpgApi
import com.example.snplayers.api.EpgListing
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.db.WatchProgress
import com.example.snplayers.manager.CacheManager
import com.example.snplayers.model.Category
import com.example.snplayers.model.Stream
import com.example.snplayers.util.PlayerBuilder
import com.example.snplayers.util.toIntSafe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LivePlayerTvActivity : BaseActivity() {

    /**
     * Also hosts the title, EPG, favourite and logo views, which are looked up inside its
     * controller layout rather than in the activity layout.
     */
    private lateinit var playerView: PlayerView
    /**
     * Null outside onStart to onStop; every use goes through ?. so a channel switch while stopped
     * only changes state and UI, and the new channel is tuned by the next onStart.
     */
    private var player: ExoPlayer? = null

    /**
     * Channel now shown, 0 when the intent has no STREAM_ID; matched against each Stream's
     * streamId after toIntSafe to find the channel in currentStreamList.
     */
    private var streamId: Int = 0
    private var streamName: String = ""
    private var streamIcon: String? = null
    /**
     * Category the drawer opens on; empty means the drawer starts with the category list. A
     * category tapped in the drawer replaces it.
     */
    private var categoryId: String = ""
    /**
     * -1 when no profile is stored; still written as the profile key for favourites and history
     * rows.
     */
    private var currentProfileId: Int = -1
    
    private var isFavorite: Boolean = false
    /**
     * Set while a favourite toggle is in flight so the click listener ignores further taps.
     */
    private var favoriteBusy = false
    private var favoriteButton: ImageButton? = null
    private var titleView: TextView? = null
    private var epgInfoView: TextView? = null
    private var logoView: ImageView? = null

    /**
     * Streams of the last category loaded into the drawer; zap steps through this list, so up and
     * down do nothing until a category's streams have arrived.
     */
    private var currentStreamList: List<Stream> = emptyList()
    
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var sideMenuRecyclerView: RecyclerView
    private lateinit var btnBackToCategories: Button
    
    /**
     * Bound to the main looper so the delayed zap work touches the player and views on the UI
     * thread.
     */
    private val zapHandler = Handler(Looper.getMainLooper())
    /**
     * Pending delayed load from the last zap, kept so the next zap can cancel it.
     */
    private var zapRunnable: Runnable? = null

    /**
     * "CATEGORIES", "STREAMS", or "" before the drawer is first filled; together with
     * currentMenuCategoryId it tells onDrawerOpened whether the adapter already shows the wanted
     * list.
     */
    private var currentMenuMode = "" 
    private var currentMenuCategoryId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        currentProfileId = sharedPref.getInt("CURRENT_PROFILE_ID", -1)
        
        // Value 1 picks the modern layout, 2 (the default when unset) the TV layout, anything else
        // the standard one; the lateinit lookups in initializeViews assume every one of these
        // layouts has the same view ids.
        val playerType = sharedPref.getInt("PLAYER_TYPE", 2)
        val layoutId = when (playerType) {
            1 -> R.layout.activity_live_player_modern
            2 -> R.layout.activity_live_player_tv
            else -> R.layout.activity_live_player_standard
        }
        
        setContentView(layoutId)

        // Intent data and views must be ready before setupUI, which reads streamId and uses the
        // views; playback itself starts later in onStart.
        getIntentData()
        initializeViews()
        setupUI()
    }

    private fun getIntentData() {
        streamId = intent.getIntExtra("STREAM_ID", 0)
        streamName = intent.getStringExtra("STREAM_NAME") ?: "Unknown"
        streamIcon = intent.getStringExtra("STREAM_ICON")
        categoryId = intent.getStringExtra("CATEGORY_ID") ?: ""
    }

    private fun initializeViews() {
        playerView = findViewById(R.id.player_view)
        drawerLayout = findViewById(R.id.drawerLayout)
        sideMenuRecyclerView = findViewById(R.id.sideMenuRecyclerView)
        btnBackToCategories = findViewById(R.id.btnBackToCategories)
        
        sideMenuRecyclerView.layoutManager = LinearLayoutManager(this)
        
        titleView = playerView.findViewById(R.id.player_title_view)
        epgInfoView = playerView.findViewById(R.id.player_epg_info)
        favoriteButton = playerView.findViewById(R.id.favorite_action_button)
        logoView = playerView.findViewById(R.id.player_logo_view)

        // Masquer le bouton retour par défaut dans le lecteur (géré par la liste à gauche)
        playerView.findViewById<View>(R.id.exo_back)?.visibility = View.GONE
        
        // Masquer l'UI de zapping par défaut
        findViewById<View>(R.id.zapping_controls)?.visibility = View.GONE

        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        
        // The favourite button shows and hides with the playback controls, so it is reachable only
        // while the controller is visible.
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            favoriteButton?.visibility = visibility
        })

        // isFavorite is still false here, so the off star shows until checkFavoriteStatus in
        // setupUI returns.
        updateFavoriteIcon()
    }

    private fun setupUI() {
        setupFavoriteButton()
        setupSideMenu()
        loadEpg()
        updatePlayerUI()
        saveLiveHistory()

        // Preloads the drawer with the launch category's streams so zapping works before the
        // drawer is ever opened.
        if (categoryId.isNotEmpty()) {
            loadStreamsInMenu(categoryId)
        }
    }

    /**
     * Back first closes the drawer, then hides the controller, and only then reaches the default
     * handling. With the drawer closed, up and down zap and left, enter or center open the drawer;
     * with it open, every key goes to super so the list can be navigated.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
                return true
            }
            if (playerView.isControllerFullyVisible) {
                playerView.hideController()
                return true
            }
        }

        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    zap(true)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    zap(false)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.openDrawer(GravityCompat.START)
                    }
                    return true
                }
            }
        }
        
        return super.onKeyDown(keyCode, event)
    }

    private fun setupSideMenu() {
        // Shows the category list again; categoryId keeps its value until another category is
        // tapped.
        btnBackToCategories.setOnClickListener {
            loadCategoriesInMenu()
            btnBackToCategories.visibility = View.GONE
        }

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: android.view.View) {
                // With a known category, an already shown list for that category is only refocused
                // on the current channel, otherwise it is loaded; without a category the category
                // list is shown unless it already is.
                if (categoryId.isNotEmpty()) { 
                    if (currentMenuMode == "STREAMS" && currentMenuCategoryId == categoryId) {
                        focusCurrentStreamInMenu()
                    } else {
                        loadStreamsInMenu(categoryId)
                    }
                    btnBackToCategories.visibility = View.VISIBLE
                } else {
                    if (currentMenuMode != "CATEGORIES") {
                        loadCategoriesInMenu()
                    }
                }
                // Moves focus into the list so the D-pad drives the drawer instead of the player.
                sideMenuRecyclerView.requestFocus()
            }
            override fun onDrawerClosed(drawerView: android.view.View) {}
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: android.view.View, slideOffset: Float) {}
        })
    }

    /**
     * scrollToPosition binds the row first; the post waits for the next layout pass, since before
     * it the view holder of an off-screen index is null. A channel missing from the list leaves
     * focus unchanged.
     */
    private fun focusCurrentStreamInMenu() {
        val index = currentStreamList.indexOfFirst { it.streamId.toIntSafe() == streamId }
        if (index != -1) {
            sideMenuRecyclerView.scrollToPosition(index)
            sideMenuRecyclerView.post {
                val viewHolder = sideMenuRecyclerView.findViewHolderForAdapterPosition(index)
                viewHolder?.itemView?.requestFocus()
            }
        }
    }

    private fun loadCategoriesInMenu() {
        currentMenuMode = "CATEGORIES"
        currentMenuCategoryId = ""
        
        // The "LIVE" entry lives in a process-wide cache, so once filled the categories are not
        // fetched again while the process lives.
        if (CacheManager.categoryCache.containsKey("LIVE")) {
            val list = CacheManager.categoryCache["LIVE"]!!
            displayCategories(list)
            return
        }

        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val baseUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""

        // Retrofit delivers these callbacks on the main thread, so the adapter can be set
        // directly; a failed or unsuccessful reply leaves the drawer as it was.
        ApiClient.getClient(baseUrl).create(XtreamApi::class.java).getLiveCategories(user, pass)
            .enqueue(object : Callback<List<Category>> {
                override fun onResponse(call: Call<List<Category>>, response: Response<List<Category>>) {
                    if (response.isSuccessful && response.body() != null) {
                        CacheManager.categoryCache["LIVE"] = response.body()!!
                        displayCategories(response.body()!!)
                    }
                }
                override fun onFailure(call: Call<List<Category>>, t: Throwable) {}
            })
    }

    /**
     * Tapping a category also sets categoryId, so later drawer openings and zapping refer to it.
     */
    private fun displayCategories(categories: List<Category>) {
        sideMenuRecyclerView.adapter = SimpleCategoryAdapter(categories) { category ->
            val catId = category.categoryId.toString()
            categoryId = catId
            btnBackToCategories.visibility = View.VISIBLE
            loadStreamsInMenu(catId)
        }
    }

    private fun loadStreamsInMenu(catId: String) {
        currentMenuMode = "STREAMS"
        currentMenuCategoryId = catId

        // Nested cache: "LIVE" maps category id to that category's stream list.
        if (!CacheManager.streamsCache.containsKey("LIVE")) {
            CacheManager.streamsCache["LIVE"] = mutableMapOf()
        }
        val liveCache = CacheManager.streamsCache["LIVE"]!!
        
        if (liveCache.containsKey(catId)) {
            currentStreamList = liveCache[catId]!!
            displayStreams(currentStreamList)
            return
        }

        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val baseUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""

        // The callback stores the reply under the captured catId, the category that was requested.
        ApiClient.getClient(baseUrl).create(XtreamApi::class.java).getLiveStreams(user, pass, categoryId = catId)
            .enqueue(object : Callback<List<Stream>> {
                override fun onResponse(call: Call<List<Stream>>, response: Response<List<Stream>>) {
                    if (response.isSuccessful && response.body() != null) {
                        liveCache[catId] = response.body()!!
                        currentStreamList = response.body()!!
                        displayStreams(currentStreamList)
                    }
                }
                override fun onFailure(call: Call<List<Stream>>, t: Throwable) {}
            })
    }

    /**
     * Picking a stream runs the full switch chain at once, without the zap delay, then closes the
     * drawer.
     */
    fun displayStreams(streams: List<Stream>) {
        sideMenuRecyclerView.adapter = SimpleStreamAdapter(streams) { stream, _ ->
            streamId = stream.streamId.toIntSafe()
            streamName = stream.name ?: "Unknown"
            streamIcon = stream.streamIcon
            
            checkFavoriteStatus()
            updatePlayerUI()
            setupMediaSource()
            saveLiveHistory()
            loadEpg()
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        
        // Focuser automatiquement sur la chaîne en cours
        focusCurrentStreamInMenu()
    }

    /**
     * Wraps at both ends: with 5 streams, next from index 4 gives (4 + 1) % 5 = 0 and previous
     * from 0 gives 4. Returns early on an empty list or when the current channel is not in it.
     */
    private fun zap(next: Boolean) {
        if (currentStreamList.isEmpty()) return
        
        val currentIndex = currentStreamList.indexOfFirst { it.streamId.toIntSafe() == streamId }
        if (currentIndex == -1) return

        val nextIndex = if (next) {
            (currentIndex + 1) % currentStreamList.size
        } else {
            if (currentIndex - 1 < 0) currentStreamList.size - 1 else currentIndex - 1
        }

        val nextStream = currentStreamList[nextIndex]
        
        streamId = nextStream.streamId.toIntSafe()
        streamName = nextStream.name ?: "Unknown"
        streamIcon = nextStream.streamIcon
        
        // Title, logo and favourite star change at once, while tuning, history and EPG wait for
        // the delay.
        checkFavoriteStatus()
        updatePlayerUI()

        // Debounce: each zap cancels the pending load, so stepping through three channels within
        // 300 ms tunes only the last one.
        zapRunnable?.let { zapHandler.removeCallbacks(it) }
        zapRunnable = Runnable {
            setupMediaSource()
            saveLiveHistory()
            loadEpg()
        }
        zapHandler.postDelayed(zapRunnable!!, 300)
    }

    /**
     * Builds at most one player per start; onStop releases and nulls it, so each onStart builds a
     * fresh player and restarts the current channel.
     */
    private fun initializePlayer() {
        if (player == null) {
            player = PlayerBuilder.build(this)
            playerView.player = player
            setupMediaSource()
        }
    }

    /**
     * The URL has the form baseUrl/live/user/pass/streamId.ts, so streamId 42 gives a path ending
     * in /live/<user>/<pass>/42.ts. An empty base URL returns before touching the player, leaving
     * the previous item playing.
     */
    private fun setupMediaSource() {
        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val baseUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""

        if (baseUrl.isEmpty()) return
        val streamUrl = "$baseUrl/live/$user/$pass/$streamId.ts"

        try {
            player?.setMediaItem(MediaItem.fromUri(streamUrl))
            player?.prepare()
            player?.play()
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the IO dispatcher; the row is positional, with position and duration 0, the current
     * time, type "LIVE" and extension "ts".
     */
    private fun saveLiveHistory() {
        lifecycleScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(this@LivePlayerTvActivity)
            db.watchProgressDao().saveProgress(
                WatchProgress(
                    streamId,
                    currentProfileId,
                    streamName,
                    0L,
                    0L,
                    System.currentTimeMillis(),
                    null,
                    null,
                    null,
                    streamIcon,
                    "LIVE",
                    "ts"
                )
            )
        }
    }

    private fun setupFavoriteButton() {
        checkFavoriteStatus()
        favoriteButton?.setOnClickListener {
            // A tap while the last toggle is still writing is ignored, so two taps never act on one flag.
            if (favoriteBusy) return@setOnClickListener
            favoriteBusy = true
            lifecycleScope.launch {
                val db = AppDatabase.getDatabase(this@LivePlayerTvActivity)
                // Built from the channel current at tap time, so it names that channel even if a
                // zap follows.
                val fav = FavoriteStream(
                    streamId = streamId,
                    profileId = currentProfileId,
                    name = streamName,
                    streamType = "LIVE",
                    streamIcon = streamIcon
                )
                if (isFavorite) db.favoriteDao().removeFavorite(fav)
                else db.favoriteDao().addFavorite(fav)
                // The flag and icon flip only after the DAO call returns, and favoriteBusy is
                // cleared last to reopen the button.
                isFavorite = !isFavorite
                updateFavoriteIcon()
                favoriteBusy = false
            }
        }
    }

    /**
     * Snapshots streamId so the result can be checked against the channel current when the lookup
     * returns.
     */
    private fun checkFavoriteStatus() {
        val id = streamId
        lifecycleScope.launch {
            // The lookup runs on the IO dispatcher and the icon is updated back on the main thread
            // once it returns, unless the channel changed meanwhile.
            val fav = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@LivePlayerTvActivity).favoriteDao().isFavorite(id, currentProfileId)
            }
            if (id != streamId) return@launch
            isFavorite = fav
            updateFavoriteIcon()
        }
    }

    /**
     * Star drawable and tint both follow isFavorite; it is called after each lookup and toggle.
     */
    fun updateFavoriteIcon() {
        favoriteButton?.setImageResource(
            if (isFavorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off
        )
        favoriteButton?.setColorFilter(
            if (isFavorite) Color.parseColor("#FFD700") else Color.WHITE
        )
    }

    /**
     * A null or empty icon leaves whatever image logoView already shows.
     */
    private fun updatePlayerUI() {
        titleView?.text = streamName
        streamIcon?.let { icon ->
            if (icon.isNotEmpty()) logoView?.let { 
                Glide.with(this).load(icon).into(it)
            }
        }
    }

    /**
     * Clears the EPG line at once, so an earlier channel's programme is not shown while the
     * request runs.
     */
    private fun loadEpg() {
        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val baseUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""
        val id = streamId
        epgInfoView?.text = ""

        ApiClient.getClient(baseUrl).create(EpgApi::class.java).getShortEpg(user, pass, stream_id = streamId)
            .enqueue(object : Callback<EpgListing> {
                override fun onResponse(call: Call<EpgListing>, response: Response<EpgListing>) {
                    // Only the first listing is shown, taken as the programme currently airing; a
                    // reply for a channel zapped away from is dropped.
                    if (id == streamId && response.isSuccessful && !response.body()?.listings.isNullOrEmpty()) {
                        val listing = response.body()!!.listings.first()
                        // The listing title is Base64-decoded; if decoding throws, the raw title
                        // is shown instead.
                        val decodedTitle = try {
                            String(Base64.decode(listing.title, Base64.DEFAULT))
                        } catch (e: Exception) { listing.title }
                        epgInfoView?.text = "En cours : $decodedTitle"
                    }
                }
                override fun onFailure(call: Call<EpgListing>, t: Throwable) {}
            })
    }

    /**
     * Creating the player here pairs with the release in onStop, so playback follows the visible
     * lifetime.
     */
    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    /**
     * Releasing and nulling frees the decoder; the next onStart rebuilds the player through
     * initializePlayer.
     */
    override fun onStop() {
        super.onStop()
        player?.release()
        player = null
    }
}
