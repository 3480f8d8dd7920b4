/*
 * Plays one series episode in ExoPlayer from a URL built from stored server settings plus the
 * stream id and extension passed in the intent, and stores watch progress and a series favorite in
 * the app database. onCreate picks a layout from a stored player type, reads the intent extras,
 * binds the views and wires the controls. The player is built in onStart and released in onStop,
 * which first saves progress and keeps the position so the next onStart resumes from it. While
 * playback runs, a main-thread handler polls once a second and shows the next-episode button in
 * the last 30 seconds. That button, or the end of playback, moves to the following entry of the
 * season list decoded from JSON.
 */
package com.example.snplayers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TrackSelectionDialogBuilder

import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.db.WatchProgress
import com.example.snplayers.model.Episode
import com.example.snplayers.util.PlayerBuilder
import com.example.snplayers.util.toIntSafe
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeriesPlayerPhoneActivity : BaseActivity() {

    private lateinit var playerView: PlayerView
    /**
     * Null between onStop and onStart; every use goes through a safe call, so controls used in
     * that window do nothing.
     */
    private var player: ExoPlayer? = null

    /**
     * Used both in the stream URL and to find the current entry in seasonEpisodes; it is 0 when
     * the extra is missing.
     */
    private var streamId: Int = 0
    private var streamExtension: String = "mp4"
    private var streamName: String = ""
    /**
     * Milliseconds for setupMediaSource to seek to, where 0 means start from the beginning. It is
     * set from the intent, by onStop, and reset to 0 by playNextEpisode.
     */
    private var startTime: Long = 0

    // Series Data
    private var seriesId: Int = 0
    private var seriesName: String = ""
    private var seriesCover: String? = null
    private var seasonNum: Int = 0
    private var episodeNum: String = ""
    /**
     * Ordered season list; the next episode is the entry after the one whose id matches streamId,
     * and an empty list turns off advancing.
     */
    private var seasonEpisodes: List<Episode> = emptyList()

    private lateinit var nextEpisodeButton: Button
    
    private var favoriteButton: android.widget.ImageButton? = null
    private var isFavorite = false
    private var favoriteBusy = false
    private var backButton: View? = null

    private var nextEpisodeRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the monitor runnable may touch views directly.
     */
    private val nextEpisodeHandler = android.os.Handler(android.os.Looper.getMainLooper())

    /**
     * Stays -1 when no profile is stored, and that value is still used for progress and favorite
     * rows.
     */
    private var currentProfileId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)

        // With no stored value, the default 2 selects the TV layout; any value other than 1 or 2
        // gets the standard layout.
        val playerType = prefs.getInt("PLAYER_TYPE", 2)
        val layoutId = when (playerType) {
            1 -> R.layout.activity_series_player_modern
            2 -> R.layout.activity_series_player_tv
            else -> R.layout.activity_series_player_standard
        }
        setContentView(layoutId)

        // Intent data must be read before setupUI, because checkFavoriteStatus queries by
        // seriesId; the views must be bound before listeners are attached to them.
        getIntentData()
        initializeViews()
        setupUI()
    }

    private fun getIntentData() {
        streamId = intent.getIntExtra("STREAM_ID", 0)
        streamName = intent.getStringExtra("STREAM_NAME") ?: "Unknown"
        streamExtension = intent.getStringExtra("STREAM_EXTENSION") ?: "mp4"
        startTime = intent.getLongExtra("START_TIME", 0)

        seriesId = intent.getIntExtra("SERIES_ID", 0)
        seriesName = intent.getStringExtra("SERIES_NAME") ?: "Unknown"
        seriesCover = intent.getStringExtra("SERIES_COVER")
        seasonNum = intent.getIntExtra("SEASON_NUM", 0)
        episodeNum = intent.getStringExtra("EPISODE_NUM") ?: ""

        val episodesJson = intent.getStringExtra("SEASON_EPISODES_JSON")
        // If the extra is missing or empty, the list stays empty and next-episode does nothing.
        if (!episodesJson.isNullOrEmpty()) {
            val type = object : TypeToken<List<Episode>>() {}.type
            seasonEpisodes = Gson().fromJson(episodesJson, type)
        }
    }

    private fun initializeViews() {
        playerView = findViewById(R.id.player_view)
        nextEpisodeButton = findViewById(R.id.nextEpisodeButton)
        favoriteButton = findViewById(R.id.favorite_action_button)
        
        // Robust search for back button
        backButton = findViewById(R.id.backButton) 
            ?: findViewById(R.id.exo_back) 
            ?: playerView.findViewById(R.id.exo_back)

        playerView.resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL

        // Show buttons initially
        backButton?.visibility = View.VISIBLE
        favoriteButton?.visibility = View.VISIBLE
        
        // The listener receives the controller's visibility constant and copies it to the back and
        // favorite buttons.
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            favoriteButton?.visibility = visibility
            backButton?.visibility = visibility
            
            // Sync next episode button with the controller while it is shown or when the controller hides
            if (nextEpisodeButton.visibility == View.VISIBLE || visibility == View.GONE) {
                 // Only the monitor sets this tag. When it is present, the button follows the
                 // controller; otherwise it is forced hidden.
                 if (nextEpisodeButton.tag == "monitor_show") {
                     nextEpisodeButton.visibility = visibility
                 } else {
                     nextEpisodeButton.visibility = View.GONE
                 }
            }
        })
    }

    private fun setupUI() {
        backButton?.setOnClickListener { 
            // Progress is written before finish so the position at the tap is recorded; onStop
            // saves again afterwards.
            saveProgress()
            setResult(RESULT_OK)
            finish() 
        }
        
        setupFavoriteButton()
        setupSettingsButton()
        setupRatioButton()
        setupDoubleTapGesture()
        nextEpisodeButton.setOnClickListener { playNextEpisode() }
    }

    private fun setupRatioButton() {
        // Looked up inside playerView because the button lives in the controller layout; a null
        // result just skips the listener.
        val ratioBtn = playerView.findViewById<android.widget.ImageButton>(R.id.player_ratio_button)
        ratioBtn?.setOnClickListener {
            showRatioDialog()
        }
    }

    private fun showRatioDialog() {
        // The order here must match the indices 0 to 2 in the when below, since which is the
        // position of the tapped label.
        val options = arrayOf(getString(R.string.ratio_fit), getString(R.string.ratio_fill), getString(R.string.ratio_zoom))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.aspect_ratio))
            .setItems(options) { _, which ->
                when (which) {
                    0 -> playerView.resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
                    1 -> playerView.resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
                    2 -> playerView.resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
                Toast.makeText(this, options[which], Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    private fun setupSettingsButton() {
        val settingsBtn = playerView.findViewById<android.widget.ImageButton>(R.id.player_settings_button)
        settingsBtn?.setOnClickListener {
            showSettingsDialog()
        }
    }

    private fun showSettingsDialog() {
        // Index order pairs with the when: 0 audio, 1 subtitles, 2 speed.
        val options = arrayOf(getString(R.string.audio_track), getString(R.string.subtitle_track), getString(R.string.playback_speed))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.settings))
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showAudioTrackSelection()
                    1 -> showSubtitleTrackSelection()
                    2 -> showPlaybackSpeedSelection()
                }
            }
            .show()
    }

    private fun showAudioTrackSelection() {
        // With no player, no dialog opens.
        player?.let {
            TrackSelectionDialogBuilder(this, getString(R.string.audio_track), it, androidx.media3.common.C.TRACK_TYPE_AUDIO).build().show()
        }
    }

    private fun showSubtitleTrackSelection() {
        player?.let {
            TrackSelectionDialogBuilder(this, getString(R.string.subtitle_track), it, androidx.media3.common.C.TRACK_TYPE_TEXT).build().show()
        }
    }

    private fun showPlaybackSpeedSelection() {
        val speeds = arrayOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x")
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.playback_speed))
            .setItems(speeds) { _, which ->
                val speedValues = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
                player?.setPlaybackSpeed(speedValues[which])
            }
            .show()
    }

    private fun setupDoubleTapGesture() {
        val gestureDetector = android.view.GestureDetector(this, object : android.view.GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: android.view.MotionEvent): Boolean {
                return true
            }
        })

        playerView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // The detector only observes; returning false leaves the touch unconsumed.
            false // Let PlayerView handle the event normally
        }
    }

    private fun playNextEpisode() {
        if (seasonEpisodes.isEmpty()) return
        
        // indexOfFirst returns -1 when no id matches streamId. That case, and the last entry,
        // leave playback unchanged.
        val currentIndex = seasonEpisodes.indexOfFirst { it.id.toIntSafe() == streamId }
        if (currentIndex != -1 && currentIndex < seasonEpisodes.size - 1) {
            val nextEpisode = seasonEpisodes[currentIndex + 1]
            
            // 1. Guardar progreso actual
            saveProgress()
            
            // 2. Actualizar datos
            streamId = nextEpisode.id.toIntSafe()
            // For example, season 1, episode 3 titled Pilot gives "S1 E3 - Pilot".
            streamName = "S${nextEpisode.season} E${nextEpisode.episodeNum} - ${nextEpisode.title}"
            streamExtension = nextEpisode.containerExtension ?: "mp4"
            episodeNum = nextEpisode.episodeNum.toString()
            // Reset so setupMediaSource does not seek the new episode to the old position.
            startTime = 0
            
            // 3. Cargar nuevo medio
            setupMediaSource()
            
            // 4. Limpieza de UI
            nextEpisodeButton.visibility = View.GONE
        }
    }

    private fun initializePlayer() {
        // Creation happens only while player is null, so each onStart after onStop builds a fresh
        // player with a fresh listener.
        if (player == null) {
            player = PlayerBuilder.build(this)
            playerView.player = player
            
            player?.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Polling follows the playing state, so pausing or buffering stops it and
                    // resuming starts it again.
                    if (isPlaying) startNextEpisodeMonitor() else stopNextEpisodeMonitor()
                }
                
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        // The next episode is loaded into this same player; after the last entry
                        // playback simply stays ended.
                        playNextEpisode()
                    }
                }
            })

            setupMediaSource()
        }
    }

    private fun startNextEpisodeMonitor() {
        // Clearing first keeps a single self-reposting chain; without it, each play event would
        // add another loop.
        stopNextEpisodeMonitor()
        nextEpisodeRunnable = object : Runnable {
            override fun run() {
                player?.let { p ->
                    if (p.duration > 0 && p.duration - p.currentPosition <= 30000) {
                        if (nextEpisodeButton.visibility != View.VISIBLE) {
                            nextEpisodeButton.visibility = View.VISIBLE
                            nextEpisodeButton.tag = "monitor_show" // Tag para diferenciar del visible por controller
                        }
                    }
                }
                // Reposts itself every second until stopNextEpisodeMonitor removes it.
                nextEpisodeHandler.postDelayed(this, 1000)
            }
        }
        nextEpisodeHandler.post(nextEpisodeRunnable!!)
    }

    private fun stopNextEpisodeMonitor() {
        nextEpisodeRunnable?.let { nextEpisodeHandler.removeCallbacks(it) }
    }

    private fun setupMediaSource() {
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""
        // Drops one trailing slash so the join below does not produce a double slash.
        val baseUrl = if (url.endsWith("/")) url.dropLast(1) else url
        
        val path = "series"
        // The URL has the shape base/series/user/pass/id.extension; for example, id 42 with
        // extension mkv ends in /42.mkv.
        val finalUrl = "$baseUrl/$path/$user/$pass/$streamId.$streamExtension"
        
        try {
            player?.setMediaItem(MediaItem.fromUri(finalUrl))
            // The seek is issued before prepare so loading starts at the saved position.
            if (startTime > 0) player?.seekTo(startTime)
            player?.prepare()
            player?.play()
        } catch (e: Exception) {}
    }

    private fun saveProgress() {
        // With no player, both values are 0 and nothing is saved.
        val currentPos = player?.currentPosition ?: 0
        val duration = player?.duration ?: 0
        
        // Evitar guardar si recién empezó (menos de 1 segundo) o no hay duración
        if (currentPos > 1000 && duration > 0) {
            // Copied before launching because playNextEpisode overwrites these fields right after
            // calling this, and the background write must record the episode being left.
            val streamId = this.streamId
            val episodeNum = this.episodeNum
            val streamExtension = this.streamExtension
            // Runs on the IO dispatcher within the activity's lifecycle scope.
            lifecycleScope.launch(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(this@SeriesPlayerPhoneActivity)
                val progress = WatchProgress(
                    streamId = streamId,
                    profileId = currentProfileId,
                    name = seriesName,
                    positionMs = currentPos,
                    durationMs = duration,
                    lastWatchedTimestamp = System.currentTimeMillis(),
                    seriesId = seriesId,
                    seasonNum = seasonNum,
                    episodeNum = episodeNum,
                    streamIcon = seriesCover,
                    mediaType = "SERIES",
                    extension = streamExtension
                )
                db.watchProgressDao().saveProgress(progress)
            }
        }
    }

    private fun setupFavoriteButton() {
        checkFavoriteStatus()
        favoriteButton?.setOnClickListener {
            // A tap while the last toggle is still writing is ignored, so two taps never act on one flag.
            if (favoriteBusy) return@setOnClickListener
            favoriteBusy = true
            // Runs on the lifecycle scope's default main dispatcher, so updateFavoriteIcon can
            // touch the view after the DAO call.
            lifecycleScope.launch {
                val db = AppDatabase.getDatabase(this@SeriesPlayerPhoneActivity)
                // seriesId fills both streamId and seriesId, so the favorite marks the whole
                // series rather than one episode.
                val favorite = FavoriteStream(
                    streamId = seriesId,
                    profileId = currentProfileId,
                    name = seriesName,
                    streamType = "SERIES",
                    streamIcon = seriesCover,
                    extension = streamExtension,
                    seriesId = seriesId
                )
                
                if (isFavorite) {
                    db.favoriteDao().removeFavorite(favorite)
                } else {
                    db.favoriteDao().addFavorite(favorite)
                }
                // The flag flips only after the DAO call returns, keeping it in step with the
                // stored row.
                isFavorite = !isFavorite
                updateFavoriteIcon()
                favoriteBusy = false
            }
        }
    }

    private fun checkFavoriteStatus() {
        lifecycleScope.launch {
            // The query runs on IO, and the result is applied to the icon back on the main
            // dispatcher.
            isFavorite = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@SeriesPlayerPhoneActivity).favoriteDao().isFavorite(seriesId, currentProfileId)
            }
            updateFavoriteIcon()
        }
    }

    private fun updateFavoriteIcon() {
        favoriteButton?.setImageResource(
            if (isFavorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off
        )
        // Gold tint when favorite, white otherwise, matching the star drawable chosen above.
        favoriteButton?.setColorFilter(if (isFavorite) android.graphics.Color.parseColor("#FFD700") else android.graphics.Color.WHITE)
    }

    override fun onStart() { 
        super.onStart()
        // Also loads the media and starts playback from startTime.
        initializePlayer() 
    }
    
    override fun onStop() { 
        super.onStop()
        // This must run before release, because saveProgress reads the position and duration
        // synchronously from the live player.
        saveProgress()
        stopNextEpisodeMonitor()
        // The player is released on every stop and rebuilt in onStart, which returns its resources
        // while the screen is not visible; the rebuilt player resumes from the position reached.
        player?.let { startTime = it.currentPosition }
        player?.release()
        player = null
    }
}
