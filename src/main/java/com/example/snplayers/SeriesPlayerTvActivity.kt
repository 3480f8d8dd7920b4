/*
 * Plays one series episode on a TV-style screen with an ExoPlayer, then moves forward through the
 * season's episode list passed in by intent. onCreate picks the layout from a stored preference,
 * reads the intent extras and wires the views and controls; the player is built in onStart and
 * released in onStop, so every playback start goes through initializePlayer and setupMediaSource.
 * Stream id, extension, episode number and start time are shared mutable state: playNextEpisode
 * rewrites them and then rebuilds the media URL from them, and saveProgress copies them into a
 * WatchProgress row. A one-second poller on the main looper shows the next-episode button near the
 * end, while favorites and the settings dialogs read and write through the app database and the
 * live player.
 */
package com.example.snplayers

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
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

class SeriesPlayerTvActivity : BaseActivity() {

    private lateinit var playerView: PlayerView
    private var player: ExoPlayer? = null
    private var favoriteButton: ImageButton? = null
    private lateinit var nextEpisodeButton: Button
    /**
     * Id of the episode now playing; it is both the last path segment of the stream URL and the
     * key for finding the current position in seasonEpisodes, where ids are compared through
     * toIntSafe.
     */
    private var streamId: Int = 0
    private var streamName: String = ""
    private var streamExtension: String = "mp4"
    /**
     * Position in milliseconds to seek to when media is set; only values above zero cause a seek.
     * It is reset to 0 for a new episode and overwritten with the current position in onStop.
     */
    private var startTime: Long = 0L
    private var seriesCover: String? = null
    
    private var seriesId: Int = 0
    private var seasonNum: Int = 0
    private var episodeNum: String = ""
    private var seriesName: String = ""
    /**
     * Episodes of the current season in list order, decoded from intent JSON; it stays empty when
     * no JSON was passed, which turns next-episode navigation into a no-op.
     */
    private var seasonEpisodes: List<Episode> = emptyList()
    
    private var isFavorite = false
    private var favoriteBusy = false
    /**
     * Stays -1 when no profile was stored; that value is still written as is into progress and
     * favorite rows.
     */
    private var currentProfileId: Int = -1
    private var nextEpisodeRunnable: Runnable? = null
    /**
     * Bound to the main looper so the polling runnable may touch views directly.
     */
    private val nextEpisodeHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)
        // Value 1 selects the modern layout, 2 (also the default) the TV layout, and any other
        // value the standard one; each layout needs player_view and nextEpisodeButton, since both
        // are stored in non-null fields.
        val playerType = prefs.getInt("PLAYER_TYPE", 2)
        
        val layoutRes = when (playerType) {
            1 -> R.layout.activity_series_player_modern
            2 -> R.layout.activity_series_player_tv
            else -> R.layout.activity_series_player_standard
        }
        
        setContentView(layoutRes)

        // These calls must run in this order: setupUI uses the views found by initializeViews and
        // the seriesId read here to query the favorite state.
        getIntentData()
        initializeViews()
        setupUI()
    }

    private fun getIntentData() {
        streamId = intent.getIntExtra("STREAM_ID", 0)
        streamName = intent.getStringExtra("STREAM_NAME") ?: "Unknown"
        streamExtension = intent.getStringExtra("STREAM_EXTENSION") ?: "mp4"
        startTime = intent.getLongExtra("START_TIME", 0L)
        
        seriesId = intent.getIntExtra("SERIES_ID", 0)
        seriesName = intent.getStringExtra("SERIES_NAME") ?: "Unknown"
        seriesCover = intent.getStringExtra("SERIES_COVER")
        seasonNum = intent.getIntExtra("SEASON_NUM", 0)
        episodeNum = intent.getStringExtra("EPISODE_NUM") ?: ""
        
        val episodesJson = intent.getStringExtra("SEASON_EPISODES_JSON")
        if (!episodesJson.isNullOrEmpty()) {
            val type = object : TypeToken<List<Episode>>() {}.type
            // The TypeToken keeps the List<Episode> element type at runtime, so Gson builds
            // Episode objects rather than maps; malformed JSON throws here, inside onCreate.
            seasonEpisodes = Gson().fromJson(episodesJson, type)
        }
    }

    private fun initializeViews() {
        playerView = findViewById(R.id.player_view)
        nextEpisodeButton = findViewById(R.id.nextEpisodeButton)
        favoriteButton = findViewById(R.id.favorite_action_button)
        
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        // The ?. call lets layouts without this view pass unchanged.
        findViewById<View>(R.id.exo_back)?.visibility = View.GONE
        
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            favoriteButton?.visibility = visibility
            // The button only follows the controller when it is already shown or the controller
            // hides, and it takes the controller's visibility only if the monitor tagged it
            // monitor_show. Example: the controller hides, so the button goes GONE; the controller
            // shows again, the condition is false and nothing changes, and the monitor's next tick
            // makes it visible again if playback is inside the last 30 seconds.
            if (nextEpisodeButton.visibility == View.VISIBLE || visibility == View.GONE) {
                nextEpisodeButton.visibility = if (nextEpisodeButton.tag == "monitor_show") visibility else View.GONE
            }
        })
        
        updateFavoriteIcon()
    }

    private fun setupUI() {
        setupFavoriteButton()
        setupSettingsButton()
        setupRatioButton()
        
        nextEpisodeButton.setOnClickListener {
            playNextEpisode()
        }
        
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A back press with the controller visible only hides it; a press with the
                // controller hidden saves progress and closes with RESULT_OK.
                if (playerView.isControllerFullyVisible) {
                    playerView.hideController()
                } else {
                    saveProgress()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Enter and D-pad center open the controller and are always consumed, so they
                // never reach the default key handling.
                if (!playerView.isControllerFullyVisible) {
                    playerView.showController()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun playNextEpisode() {
        // Looks up the playing episode by id; nothing happens when the list is empty, the id is
        // not in it, or it is the last entry. Example: with three episodes and the current one at
        // index 1, index 2 plays; at index 2 nothing changes.
        if (seasonEpisodes.isEmpty()) return
        val currentIndex = seasonEpisodes.indexOfFirst { it.id.toIntSafe() == streamId }
        if (currentIndex != -1 && currentIndex < seasonEpisodes.size - 1) {
            val nextEp = seasonEpisodes[currentIndex + 1]
            // Progress is saved before streamId and the other fields change, so the row belongs to
            // the episode being left.
            saveProgress()
            streamId = nextEp.id.toIntSafe()
            startTime = 0L
            streamExtension = nextEp.containerExtension ?: "mp4"
            episodeNum = nextEp.episodeNum.toString()
            streamName = "S${nextEp.season} E${nextEp.episodeNum} - ${nextEp.title}"
            // The same player instance is reused: setupMediaSource replaces its media item with
            // the URL built from the updated fields, and startTime 0 skips the seek.
            setupMediaSource()
            nextEpisodeButton.visibility = View.GONE
        }
    }

    private fun initializePlayer() {
        // The null check stops a repeated call from building a second player; onStop clears the
        // field, so the next onStart rebuilds it.
        if (player == null) {
            player = PlayerBuilder.build(this)
            playerView.player = player
            player?.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        // Polling runs only while playback is active, so pausing or buffering
                        // stops the button check.
                        startNextEpisodeMonitor()
                    } else {
                        stopNextEpisodeMonitor()
                    }
                }
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // At the natural end the next episode starts through the same path as the
                    // button.
                    if (playbackState == Player.STATE_ENDED) playNextEpisode()
                }
                override fun onPlayerError(error: PlaybackException) {
                    Toast.makeText(this@SeriesPlayerTvActivity, "Erreur de lecture: format incompatible", Toast.LENGTH_SHORT).show()
                }
            })
            setupMediaSource()
        }
    }

    // Polls every second and reveals the next-episode button during the last 30 seconds
    private fun startNextEpisodeMonitor() {
        // Any earlier runnable is removed first, so only one polling loop is posted at a time.
        stopNextEpisodeMonitor()
        nextEpisodeRunnable = object : Runnable {
            override fun run() {
                player?.let { p ->
                    if (p.duration > 0 && (p.duration - p.currentPosition) <= 30000) {
                        if (nextEpisodeButton.visibility != View.VISIBLE) {
                            nextEpisodeButton.visibility = View.VISIBLE
                            nextEpisodeButton.tag = "monitor_show"
                            // Focus moves to the button so the remote's center key can trigger it
                            // directly.
                            nextEpisodeButton.requestFocus()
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
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val serverUrl = prefs.getString("SERVER_URL", "") ?: ""
        val username = prefs.getString("USERNAME", "") ?: ""
        val password = prefs.getString("PASSWORD", "") ?: ""
        // Without a stored server nothing is loaded and the player stays empty.
        if (serverUrl.isEmpty()) return
        // A trailing slash is dropped so the path never gets a double slash; stream 1234 with
        // extension mkv ends the URL in /series/<username>/<password>/1234.mkv.
        val baseUrl = if (serverUrl.endsWith("/")) serverUrl.dropLast(1) else serverUrl
        val finalUrl = "$baseUrl/series/$username/$password/$streamId.$streamExtension"
        try {
            val mediaItem = MediaItem.Builder().setUri(finalUrl).build()
            player?.setMediaItem(mediaItem)
            // The seek is issued before prepare so playback begins at the saved position.
            if (startTime > 0) player?.seekTo(startTime)
            player?.prepare()
            player?.play()
        } catch (e: Exception) { }
    }

    override fun onStart() {
        super.onStart()
        // The player's lifetime matches the started state: it is built here and released in
        // onStop.
        initializePlayer()
    }

    override fun onStop() {
        super.onStop()
        // Progress is saved before release because saveProgress reads the live player and returns
        // early once it is null.
        saveProgress()
        stopNextEpisodeMonitor()
        // The rebuilt player of the next onStart resumes from the position reached.
        player?.let { startTime = it.currentPosition }
        player?.release()
        player = null
    }

    private fun saveProgress() {
        val p = player ?: return
        val currentPos = p.currentPosition
        val duration = p.duration
        // Positions of one second or less and unknown durations are not stored. Example: 800 ms in
        // is skipped; 5,000 ms of 1,800,000 ms is saved.
        if (currentPos > 1000 && duration > 0) {
            // Local copies are taken on the main thread, so the IO coroutine writes the values of
            // the episode being saved even if playNextEpisode changes the fields right after.
            val streamId = this.streamId
            val episodeNum = this.episodeNum
            val streamExtension = this.streamExtension
            lifecycleScope.launch(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(this@SeriesPlayerTvActivity)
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
            lifecycleScope.launch {
                val db = AppDatabase.getDatabase(this@SeriesPlayerTvActivity)
                // The favorite is keyed on the series, not the episode: streamId and seriesId both
                // hold seriesId, matching the isFavorite query in checkFavoriteStatus.
                val fav = FavoriteStream(
                    streamId = seriesId,
                    profileId = currentProfileId,
                    name = seriesName,
                    streamType = "SERIES",
                    streamIcon = seriesCover,
                    extension = streamExtension,
                    seriesId = seriesId
                )
                // isFavorite decides between remove and add, and it flips only after the DAO call
                // returns.
                if (isFavorite) db.favoriteDao().removeFavorite(fav) else db.favoriteDao().addFavorite(fav)
                isFavorite = !isFavorite
                updateFavoriteIcon()
                favoriteBusy = false
            }
        }
    }

    private fun checkFavoriteStatus() {
        lifecycleScope.launch {
            // The database read runs on IO; the icon update then runs back on the main thread.
            isFavorite = withContext(Dispatchers.IO) { 
                AppDatabase.getDatabase(this@SeriesPlayerTvActivity).favoriteDao().isFavorite(seriesId, currentProfileId) 
            }
            updateFavoriteIcon()
        }
    }

    private fun updateFavoriteIcon() {
        // Gold tint for a favorite, white otherwise; the first call from initializeViews comes
        // before the status query finishes, so the icon starts in the off state.
        favoriteButton?.setImageResource(if (isFavorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
        favoriteButton?.setColorFilter(if (isFavorite) Color.parseColor("#FFD700") else Color.WHITE)
    }

    private fun setupRatioButton() {
        // Looked up inside the player view's layout; layouts without this button get no ratio
        // option.
        playerView.findViewById<ImageButton>(R.id.player_ratio_button)?.setOnClickListener {
            showRatioDialog()
        }
    }

    private fun showRatioDialog() {
        val options = arrayOf(getString(R.string.ratio_fit), getString(R.string.ratio_fill), getString(R.string.ratio_zoom))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.aspect_ratio))
            .setItems(options) { _, which ->
                when (which) {
                    // Option positions map to modes: 0 fit, 1 fill, 2 zoom; the toast repeats the
                    // chosen label.
                    0 -> playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    1 -> playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    2 -> playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
                Toast.makeText(this, options[which], Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    private fun setupSettingsButton() {
        playerView.findViewById<ImageButton>(R.id.player_settings_button)?.setOnClickListener {
            showSettingsDialog()
        }
    }

    private fun showSettingsDialog() {
        val options = arrayOf(getString(R.string.audio_track), getString(R.string.subtitle_track), getString(R.string.playback_speed))
        AlertDialog.Builder(this).setTitle(getString(R.string.settings)).setItems(options) { _, which ->
            when (which) {
                0 -> showAudioTrackSelection()
                1 -> showSubtitleTrackSelection()
                2 -> showPlaybackSpeedSelection()
            }
        }.show()
    }

    private fun showAudioTrackSelection() {
        // Does nothing when no player exists, for example after onStop.
        player?.let {
            TrackSelectionDialogBuilder(this, getString(R.string.audio_track), it, C.TRACK_TYPE_AUDIO).apply {
                // Allows picking several tracks of one group for adaptive playback, and hides the
                // option that would turn audio off.
                setAllowAdaptiveSelections(true)
                setShowDisableOption(false)
            }.build().show()
        }
    }

    private fun showSubtitleTrackSelection() {
        // Subtitles use the builder's default options, unlike the audio dialog.
        player?.let { TrackSelectionDialogBuilder(this, getString(R.string.subtitle_track), it, C.TRACK_TYPE_TEXT).build().show() }
    }

    private fun showPlaybackSpeedSelection() {
        val builder = AlertDialog.Builder(this).setTitle(getString(R.string.playback_speed))
        val speeds = arrayOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x")
        // speedValues is read by the same index as the labels, so both arrays must keep the same
        // order and length. Example: choosing 1.25x (index 3) sets 1.25f.
        val speedValues = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
        builder.setItems(speeds) { _, which -> player?.setPlaybackSpeed(speedValues[which]) }.show()
    }
}
