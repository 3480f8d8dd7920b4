/*
 * Plays one live channel in a full-screen ExoPlayer view and lets the user switch channels without
 * leaving the screen. onCreate picks one of three layouts from a saved preference, reads the
 * starting channel from the intent, then wires the controls, the side drawer and double-tap. The
 * drawer lists categories, then the channels of one category; these lists come from CacheManager
 * or from Xtream API calls. Tapping a channel in the drawer or zapping sets streamId, streamName
 * and streamIcon, then reruns the favorite check, title and logo update, media source, history
 * save and EPG load. The player exists only between onStart and onStop.
 */
package com.example.snplayers

import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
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

class LivePlayerPhoneActivity : BaseActivity() {

    /**
     * Null before onStart and after onStop, so every use goes through ?. and channel changes made
     * while stopped only take effect when onStart builds a new player.
     */
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var sideMenuRecyclerView: RecyclerView
    private lateinit var btnBackToCategories: Button

    /**
     * Nullable because the three layouts differ; each of these controls may be absent.
     */
    private var backButton: View? = null
    private var btnNext: View? = null
    private var btnPrev: View? = null

    /**
     * Identifies the channel now playing; zap, the favorite lookups and EPG replies all compare
     * against it.
     */
    private var streamId: Int = 0
    private var streamName: String = ""
    private var streamIcon: String? = null
    private var categoryId: String = ""
    private var isFavorite = false
    /**
     * True while a favorite write is running; the click handler ignores taps until the write
     * returns.
     */
    private var favoriteBusy = false
    /**
     * -1 when no profile was saved; history and favorites are stored under this value.
     */
    private var currentProfileId: Int = -1

    private var titleView: TextView? = null
    private var epgInfoView: TextView? = null
    private var favoriteButton: ImageButton? = null
    private var logoView: ImageView? = null

    /**
     * The channel list that zap walks. Only loadStreamsInMenu fills it, so zapping does nothing
     * until some category's channels have been loaded.
     */
    private var currentStreamList: List<Stream> = emptyList()
    /**
     * Empty, "CATEGORIES" or "STREAMS". Together with currentMenuCategoryId it lets the drawer
     * skip reloading a list it already shows.
     */
    private var currentMenuMode = ""
    private var currentMenuCategoryId = ""

    @OptIn(UnstableApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Récupérer l'ID du profil actif
        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)
        currentProfileId = sharedPref.getInt("CURRENT_PROFILE_ID", -1)

        // 2. Détecter le type de lecteur sauvegardé (0 = Normal, 1 = Moderne, 2 = TV)
        // Par défaut, on utilise le lecteur TV (2).
        val playerType = sharedPref.getInt("PLAYER_TYPE", 2)

        // 3. Charger le bon layout XML
        val layoutResId = when (playerType) {
            1 -> R.layout.activity_live_player_modern
            2 -> R.layout.activity_live_player_tv
            else -> R.layout.activity_live_player_standard
        }

        // The layout must be set before initializeViews. Each of the three layouts must contain
        // player_view, drawerLayout, sideMenuRecyclerView and btnBackToCategories, because these
        // go into lateinit fields.
        setContentView(layoutResId)

        getIntentData()
        initializeViews()
        setupUI()
    }

    private fun getIntentData() {
        // A missing STREAM_ID gives 0; the URL, history and EPG calls still use it.
        streamId = intent.getIntExtra("STREAM_ID", 0)
        streamName = intent.getStringExtra("STREAM_NAME") ?: "Unknown"
        streamIcon = intent.getStringExtra("STREAM_ICON")
        // An empty category makes the drawer open on the category list and leaves zapping idle.
        categoryId = intent.getStringExtra("CATEGORY_ID") ?: ""
    }

    @OptIn(UnstableApi::class)
    private fun initializeViews() {
        playerView = findViewById(R.id.player_view)
        drawerLayout = findViewById(R.id.drawerLayout)
        sideMenuRecyclerView = findViewById(R.id.sideMenuRecyclerView)
        btnBackToCategories = findViewById(R.id.btnBackToCategories)

        sideMenuRecyclerView.layoutManager = LinearLayoutManager(this)

        // Initialisation des vues internes du lecteur
        titleView = playerView.findViewById(R.id.player_title_view)
        epgInfoView = playerView.findViewById(R.id.player_epg_info)
        favoriteButton = playerView.findViewById(R.id.favorite_action_button)
        logoView = playerView.findViewById(R.id.player_logo_view)

        // RECHERCHE DU BOUTON RETOUR (backButton) AVEC GESTION DE L'ID 'exo_back'
        // On cherche d'abord 'backButton' (Mobile), sinon 'exo_back' (TV)
        backButton = findViewById(R.id.backButton) ?: playerView.findViewById(R.id.exo_back)

        btnNext = playerView.findViewById(R.id.btn_next_channel)
        btnPrev = playerView.findViewById(R.id.btn_prev_channel)
        // Kept as a local; the visibility listener below captures it.
        val zappingControls: View? = playerView.findViewById(R.id.zapping_controls)

        // FILL stretches the video to the view's bounds, ignoring its aspect ratio.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

        // Visibilité initiale par sécurité
        backButton?.visibility = View.VISIBLE
        favoriteButton?.visibility = View.VISIBLE

        // Sync Listener : Gère l'apparition/disparition au clic sur l'écran
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            favoriteButton?.visibility = visibility
            backButton?.visibility = visibility
            zappingControls?.visibility = visibility
        })
    }

    private fun setupUI() {
        // Gestion du clic sur le bouton retour (compatible Mobile et TV)
        backButton?.setOnClickListener { finish() }

        // Gestion du Zapping
        btnNext?.setOnClickListener { zap(true) }
        btnPrev?.setOnClickListener { zap(false) }

        setupFavoriteButton()
        setupSideMenu()
        setupDoubleTapGesture()

        // These calls use the intent's channel. Playback itself starts in onStart, through
        // initializePlayer.
        loadEpg()
        updatePlayerUI()
        saveLiveHistory()

        // Loads the channel list up front, so zap works before the drawer is ever opened.
        if (categoryId.isNotEmpty()) {
            loadStreamsInMenu(categoryId)
        }
    }

    private fun setupDoubleTapGesture() {
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Opens the drawer only when it is closed; a second double tap while it is open
                // does nothing.
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START)
                }
                return true
            }
        })
        playerView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // On retourne false pour laisser le PlayerView gérer ses propres clics (pause/resume)
            false
        }
    }

    private fun setupSideMenu() {
        // Shows the category list again and hides this button until a category is chosen.
        btnBackToCategories.setOnClickListener { loadCategoriesInMenu(); btnBackToCategories.visibility = View.GONE }

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                if (categoryId.isNotEmpty()) {
                    // Reloads only when the drawer does not already show this category's channels.
                    // For example, if the user chose category 7 in the drawer, categoryId is "7",
                    // so reopening the drawer shows category 7 again.
                    if (currentMenuMode != "STREAMS" || currentMenuCategoryId != categoryId) { loadStreamsInMenu(categoryId) }
                    btnBackToCategories.visibility = View.VISIBLE
                } else if (currentMenuMode != "CATEGORIES") { loadCategoriesInMenu() }
            }
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    private fun loadCategoriesInMenu() {
        currentMenuMode = "CATEGORIES"
        currentMenuCategoryId = ""
        // Categories are cached under the "LIVE" key, so after the first success the list is never
        // fetched again.
        if (CacheManager.categoryCache.containsKey("LIVE")) {
            displayCategories(CacheManager.categoryCache["LIVE"]!!)
            return
        }
        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val serverUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""
        // Credentials are reread from preferences on every request. A failed call or an
        // unsuccessful reply leaves the drawer unchanged.
        val apiService = ApiClient.getClient(serverUrl).create(XtreamApi::class.java)
        apiService.getLiveCategories(user, pass).enqueue(object : Callback<List<Category>> {
            override fun onResponse(call: Call<List<Category>>, response: Response<List<Category>>) {
                if (response.isSuccessful && response.body() != null) {
                    CacheManager.categoryCache["LIVE"] = response.body()!!
                    displayCategories(response.body()!!)
                }
            }
            override fun onFailure(call: Call<List<Category>>, t: Throwable) {}
        })
    }

    private fun displayCategories(categories: List<Category>) {
        // Choosing a category changes categoryId, which the drawer reopens on, but the channel
        // keeps playing until a channel is tapped.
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
        // Live channel lists sit in a nested map under "LIVE", keyed by category id, created here
        // on first use.
        if (!CacheManager.streamsCache.containsKey("LIVE")) CacheManager.streamsCache["LIVE"] = mutableMapOf()
        val liveCache = CacheManager.streamsCache["LIVE"]!!

        if (liveCache.containsKey(catId)) {
            currentStreamList = liveCache[catId]!!
            displayStreams(currentStreamList)
            return
        }

        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val serverUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""

        val apiService = ApiClient.getClient(serverUrl).create(XtreamApi::class.java)
        apiService.getLiveStreams(user, pass, categoryId = catId).enqueue(object : Callback<List<Stream>> {
            override fun onResponse(call: Call<List<Stream>>, response: Response<List<Stream>>) {
                if (response.isSuccessful && response.body() != null) {
                    val streams = response.body()!!
                    // Only successful replies are cached, so a failed category is requested again
                    // the next time it is shown.
                    liveCache[catId] = streams
                    currentStreamList = streams
                    displayStreams(currentStreamList)
                }
            }
            override fun onFailure(call: Call<List<Stream>>, t: Throwable) {}
        })
    }

    private fun displayStreams(streams: List<Stream>) {
        // checkFavoriteStatus runs first so its lookup captures the new streamId. setupMediaSource
        // does nothing while the player is null.
        sideMenuRecyclerView.adapter = SimpleStreamAdapter(streams) { stream, _ ->
            streamId = stream.streamId.toIntSafe()
            streamName = stream.name ?: "Unknown"
            streamIcon = stream.streamIcon
            checkFavoriteStatus()
            updatePlayerUI(); setupMediaSource(); saveLiveHistory(); loadEpg()
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    private fun zap(next: Boolean) {
        if (currentStreamList.isEmpty()) return
        // The current channel is found by id. When it is not in the loaded list, for example a
        // list from another category, index is -1 and zap returns.
        val index = currentStreamList.indexOfFirst { it.streamId.toIntSafe() == streamId }
        if (index == -1) return

        // Both directions wrap around. With 5 channels, next from index 4 gives 0 and previous
        // from index 0 gives 4.
        val nextIndex = if (next) {
            (index + 1) % currentStreamList.size
        } else {
            if (index - 1 < 0) currentStreamList.size - 1 else index - 1
        }

        val nextStream = currentStreamList[nextIndex]
        streamId = nextStream.streamId.toIntSafe()
        streamName = nextStream.name ?: "Unknown"
        streamIcon = nextStream.streamIcon

        checkFavoriteStatus()
        updatePlayerUI(); setupMediaSource(); saveLiveHistory(); loadEpg()
    }

    @OptIn(UnstableApi::class)
    private fun initializePlayer() {
        // This guard prevents a second player. onStop nulls the field, so each onStart builds a
        // fresh player and sets the current channel on it.
        if (player == null) {
            player = PlayerBuilder.build(this)
            playerView.player = player
            setupMediaSource()
        }
    }

    private fun setupMediaSource() {
        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val serverUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""
        // With no server URL saved, nothing is set on the player.
        if (serverUrl.isEmpty()) return
        // The stream URL is built from the saved server and credentials plus the channel id,
        // always with a .ts extension.
        val url = "$serverUrl/live/$user/$pass/$streamId.ts"
        try { player?.setMediaItem(MediaItem.fromUri(url)); player?.prepare(); player?.play() } catch (e: Exception) {}
    }

    private fun saveLiveHistory() {
        // Live history is stored with position and duration at zero, since a live stream has no
        // resume point; lastWatchedTimestamp orders the entries.
        lifecycleScope.launch(Dispatchers.IO) {
            // The database access runs on the IO dispatcher, off the main thread.
            val db = AppDatabase.getDatabase(this@LivePlayerPhoneActivity)
            db.watchProgressDao().saveProgress(
                WatchProgress(
                    streamId = streamId,
                    profileId = currentProfileId,
                    name = streamName,
                    streamIcon = streamIcon,
                    mediaType = "LIVE",
                    extension = "ts",
                    positionMs = 0,
                    durationMs = 0,
                    lastWatchedTimestamp = System.currentTimeMillis()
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
            // Launched on lifecycleScope's main dispatcher, so the flag and icon updates after the
            // DAO call run on the main thread.
            lifecycleScope.launch {
                val dao = AppDatabase.getDatabase(this@LivePlayerPhoneActivity).favoriteDao()
                // The favorite is stored per profile, with the "LIVE" media type.
                val stream = FavoriteStream(streamId, currentProfileId, streamName, "LIVE", streamIcon)
                if (isFavorite) dao.removeFavorite(stream) else dao.addFavorite(stream)
                // The local flag is flipped only after the database call returns, so the icon
                // follows the stored state.
                isFavorite = !isFavorite; updateFavoriteIcon(); favoriteBusy = false
            }
        }
    }

    private fun checkFavoriteStatus() {
        // The favorite lookup runs on the IO dispatcher, then the icon is updated back on the main
        // thread; after a fast zap, an older lookup that finishes last is dropped.
        val id = streamId
        lifecycleScope.launch { val fav = withContext(Dispatchers.IO) { AppDatabase.getDatabase(this@LivePlayerPhoneActivity).favoriteDao().isFavorite(id, currentProfileId) }; if (id == streamId) { isFavorite = fav; updateFavoriteIcon() } }
    }

    private fun updateFavoriteIcon() {
        // The star icon and its tint both follow isFavorite; the tint is white when the channel is
        // not a favorite.
        favoriteButton?.setImageResource(if (isFavorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
        favoriteButton?.setColorFilter(if (isFavorite) Color.parseColor("#FFD700") else Color.WHITE)
    }

    private fun updatePlayerUI() {
        titleView?.text = streamName
        // A null or empty icon leaves logoView as it was.
        if (!streamIcon.isNullOrEmpty()) logoView?.let { Glide.with(this).load(streamIcon).into(it) }
    }

    private fun loadEpg() {
        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val serverUrl = sharedPref.getString("SERVER_URL", "") ?: ""
        val user = sharedPref.getString("USERNAME", "") ?: ""
        val pass = sharedPref.getString("PASSWORD", "") ?: ""
        val apiService = ApiClient.getClient(serverUrl).create(EpgApi::class.java)
        val id = streamId
        // The text is cleared before the request, so the previous channel's programme does not
        // stay on screen while the new one loads.
        epgInfoView?.text = ""

        // id captures streamId at request time; the callback compares it against streamId when the
        // reply arrives.
        apiService.getShortEpg(user, pass, stream_id = streamId).enqueue(object : Callback<EpgListing> {
            override fun onResponse(call: Call<EpgListing>, response: Response<EpgListing>) {
                // Only the first listing is shown; an empty or missing list leaves the EPG text
                // cleared, and a reply for a channel zapped away from is dropped.
                if (id == streamId && response.isSuccessful && response.body()?.listings?.isNotEmpty() == true) {
                    val epg = response.body()!!.listings.first()

                    // The title is treated as Base64. If decoding throws, the raw title is shown
                    // instead. String(byteArray) uses the platform's default charset.
                    val decodedStr = try {
                        val byteArray = android.util.Base64.decode(epg.title, android.util.Base64.DEFAULT)
                        String(byteArray)
                    } catch (e: Exception) {
                        epg.title
                    }

                    epgInfoView?.text = "En cours : $decodedStr"
                }
            }
            override fun onFailure(call: Call<EpgListing>, t: Throwable) {}
        })
    }

    /**
     * The player is built when the activity becomes visible and released when it stops, so no
     * decoder is held while the screen is hidden.
     */
    override fun onStart() { super.onStart(); initializePlayer() }
    override fun onStop() { super.onStop(); player?.release(); player = null }

}
