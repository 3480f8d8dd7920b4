/*
 * Plays one movie stream full screen. The stream's address is built from the server and login
 * values in shared preferences plus the stream details passed in the launching intent. onCreate
 * picks a layout from the stored player type, reads the intent and wires the buttons, while the
 * player itself lives only between onStart and onStop, which carry the playback position across in
 * startTime. Watch progress and the favorite flag are written to the app database from coroutines
 * on lifecycleScope, keyed by stream id and current profile id. The back and favorite buttons show
 * and hide together with the player's controller.
 */
package com.example.snplayers

import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TrackSelectionDialogBuilder
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.db.WatchProgress
import com.example.snplayers.util.PlayerBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoviePlayerPhoneActivity : BaseActivity() {
    private var streamId: Int = 0
    private var streamName: String = ""
    private var streamIcon: String? = null
    /**
     * Used both as the file extension in the stream URL and as a field of the saved progress and
     * favorite records.
     */
    private var streamExtension: String = "mp4"
    /**
     * Position in milliseconds that setupMediaSource seeks to before preparing; 0 means start from
     * the beginning.
     */
    private var startTime: Long = 0
    private var isFavorite = false
    /**
     * True while a favorite toggle is still writing to the database; the button handler checks it.
     */
    private var favoriteBusy = false
    /**
     * Stays -1 when no profile is stored, and that value is then used as part of the key for
     * progress and favorites.
     */
    private var currentProfileId = -1

    private lateinit var playerView: PlayerView
    private var player: ExoPlayer? = null
    private var backButton: View? = null
    private var favoriteButton: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)
        // With no stored type the value is 2, so the TV layout is used; any value other than 1 or
        // 2 gets the standard layout.
        val playerType = prefs.getInt("PLAYER_TYPE", 2)

        // Set content view based on player type
        val layoutRes = when (playerType) {
            1 -> R.layout.activity_movie_player_modern
            2 -> R.layout.activity_movie_player_tv
            else -> R.layout.activity_movie_player_standard
        }
        
        // Must come before initializeViews, since every findViewById there needs this layout to be
        // inflated.
        setContentView(layoutRes)

        // Intent data is read first because setupUI starts checkFavoriteStatus, which queries by
        // streamId.
        getIntentData()
        initializeViews()
        setupUI()
    }

    private fun getIntentData() {
        streamId = intent.getIntExtra("STREAM_ID", 0)
        streamName = intent.getStringExtra("STREAM_NAME") ?: "Unknown"
        streamIcon = intent.getStringExtra("STREAM_ICON")
        streamExtension = intent.getStringExtra("STREAM_EXTENSION") ?: "mp4"
        startTime = intent.getLongExtra("START_TIME", 0)
    }

    private fun initializeViews() {
        playerView = findViewById(R.id.player_view)
        favoriteButton = findViewById(R.id.favorite_action_button)
        
        // Use custom back button if available, then exo_back
        backButton = findViewById(R.id.backButton)
        // Falls back from the layout's own back button to an exo_back view in the activity, then
        // to one inside the player's controller.
        if (backButton == null) {
            backButton = findViewById<View?>(R.id.exo_back) ?: playerView.findViewById<View?>(R.id.exo_back)
        }
        
        // Starts in fill mode; the ratio dialog can switch to fit or zoom later.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        
        backButton?.visibility = View.VISIBLE
        favoriteButton?.visibility = View.VISIBLE

        // Copies the controller's visibility to both overlay buttons, so they hide and reappear
        // with the playback controls.
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            favoriteButton?.visibility = visibility
            backButton?.visibility = visibility
        })
    }

    private fun setupUI() {
        // Saves progress before finishing; onStop will save again when the activity stops.
        backButton?.setOnClickListener { 
            saveProgress()
            setResult(RESULT_OK)
            finish() 
        }
        
        setupFavoriteButton()
        setupSettingsButton()
        setupRatioButton()
        setupDoubleTapGesture()
    }

    private fun initializePlayer() {
        // Builds only when no player exists; onStop sets player back to null, so each onStart
        // builds a new one.
        if (player == null) {
            player = PlayerBuilder.build(this)
            playerView.player = player
            setupMediaSource()
        }
    }

    private fun setupMediaSource() {
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val username = prefs.getString("USERNAME", "") ?: ""
        val password = prefs.getString("PASSWORD", "") ?: ""
        
        // With no server URL the player is created but gets no media item, so nothing plays.
        if (url.isEmpty()) return

        // A trailing slash is dropped so the path has no double slash: a base "X/" with stream 42
        // and extension "mkv" gives "X/movie/<username>/<password>/42.mkv".
        val baseUrl = if (url.endsWith("/")) url.dropLast(1) else url
        val finalUrl = "$baseUrl/movie/$username/$password/$streamId.$streamExtension"
        
        try {
            player?.setMediaItem(MediaItem.fromUri(finalUrl))
            // Seeking before prepare makes playback begin at the saved position rather than at
            // zero.
            if (startTime > 0) {
                player?.seekTo(startTime)
            }
            player?.prepare()
            player?.play()
        } catch (e: Exception) {
        }
    }

    private fun saveProgress() {
        val p = player ?: return
        val pos = p.currentPosition
        val dur = p.duration
        // Nothing is saved within the first second or while the duration is unknown, which the
        // player reports as a negative value; a position of 800 ms is skipped.
        if (pos > 1000 && dur > 0) {
            lifecycleScope.launch(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(this@MoviePlayerPhoneActivity)
                db.watchProgressDao().saveProgress(WatchProgress(
                    streamId, currentProfileId, streamName, pos, dur, System.currentTimeMillis(),
                    null, null, null, streamIcon, "MOVIE", streamExtension
                ))
            }
        }
    }

    private fun setupFavoriteButton() {
        checkFavoriteStatus()
        favoriteButton?.setOnClickListener {
            // A tap while the last toggle is still writing is ignored, so two taps never act on one flag.
            if (favoriteBusy) return@setOnClickListener
            favoriteBusy = true
            // Removes the record if the flag says favorite, otherwise adds it, then flips the flag
            // and icon and only after that clears favoriteBusy.
            lifecycleScope.launch {
                val dao = AppDatabase.getDatabase(this@MoviePlayerPhoneActivity).favoriteDao()
                val fav = FavoriteStream(streamId, currentProfileId, streamName, "MOVIE", streamIcon, streamExtension)
                if (isFavorite) dao.removeFavorite(fav) else dao.addFavorite(fav)
                isFavorite = !isFavorite
                updateFavoriteIcon()
                favoriteBusy = false
            }
        }
    }

    private fun checkFavoriteStatus() {
        lifecycleScope.launch {
            // The lookup runs on the IO dispatcher; the result is assigned and the icon updated
            // back on the main thread.
            isFavorite = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@MoviePlayerPhoneActivity).favoriteDao().isFavorite(streamId, currentProfileId)
            }
            updateFavoriteIcon()
        }
    }

    private fun updateFavoriteIcon() {
        favoriteButton?.setImageResource(if (isFavorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
        // A favorite shows a gold-tinted filled star; otherwise an outline star tinted white.
        favoriteButton?.setColorFilter(if (isFavorite) Color.parseColor("#FFD700") else Color.WHITE)
    }

    private fun setupRatioButton() {
        // Searched inside the player view, where the controller's buttons live; if the layout
        // lacks it, no listener is set.
        val ratioBtn = playerView.findViewById<ImageButton>(R.id.player_ratio_button)
        ratioBtn?.setOnClickListener {
            showRatioDialog()
        }
    }

    private fun showRatioDialog() {
        val options = arrayOf(getString(R.string.ratio_fit), getString(R.string.ratio_fill), getString(R.string.ratio_zoom))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.aspect_ratio))
            .setItems(options) { _, which ->
                when (which) {
                    0 -> playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    1 -> playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    2 -> playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
                Toast.makeText(this, options[which], Toast.LENGTH_SHORT).show()
            }.show()
    }

    private fun setupSettingsButton() {
        val settingsBtn = playerView.findViewById<ImageButton>(R.id.player_settings_button)
        settingsBtn?.setOnClickListener {
            showSettingsDialog()
        }
    }

    private fun showSettingsDialog() {
        val options = arrayOf(getString(R.string.audio_track), getString(R.string.subtitle_track), getString(R.string.playback_speed))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.settings))
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showAudioTrackSelection()
                    1 -> showSubtitleTrackSelection()
                    2 -> showPlaybackSpeedSelection()
                }
            }.show()
    }

    private fun showAudioTrackSelection() {
        // Returns without a dialog when no player exists, for example between onStop and the next
        // onStart.
        val p = player ?: return
        // The dialog lists the player's current audio tracks and applies the chosen one to that
        // player.
        val builder = TrackSelectionDialogBuilder(
            this,
            getString(R.string.audio_track),
            p,
            C.TRACK_TYPE_AUDIO
        )
        builder.build().show()
    }

    private fun showSubtitleTrackSelection() {
        // Same as the audio dialog, but for text tracks.
        val p = player ?: return
        val builder = TrackSelectionDialogBuilder(
            this,
            getString(R.string.subtitle_track),
            p,
            C.TRACK_TYPE_TEXT
        )
        builder.build().show()
    }

    private fun showPlaybackSpeedSelection() {
        val speeds = arrayOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x")
        // Parallel to speeds by index: choosing "1.25x" at index 3 sets speed 1.25f.
        val speedValues = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
        AlertDialog.Builder(this).setTitle(getString(R.string.playback_speed))
            .setItems(speeds) { _, which -> player?.setPlaybackSpeed(speedValues[which]) }.show()
    }

    private fun setupDoubleTapGesture() {
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean = true
        })
        // The listener returns false, so the detector only observes touches and the player view
        // still handles each event itself.
        playerView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); false }
    }
    
    /**
     * The player is created in onStart and released in onStop, so every return to the foreground
     * builds a fresh player and reloads the stream from startTime, which onStop sets to the position
     * reached.
     */
    override fun onStart() {
        super.onStart()
        initializePlayer()
    }
    
    override fun onStop() {
        super.onStop()
        // Progress is saved before release, while currentPosition and duration can still be read.
        saveProgress()
        // Stopping at 65000 ms sets startTime to 65000, so the player built in the next onStart
        // resumes there.
        player?.let { startTime = it.currentPosition }
        player?.release()
        player = null
    }
}
