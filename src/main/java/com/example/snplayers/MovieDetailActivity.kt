/*
 * Shows the detail screen for one movie, built from stream fields passed in the launching intent:
 * title, backdrop image, a plot fetched from the server, a favorite toggle, and play and resume
 * buttons. Favorite state and saved playback position are looked up in the local database by
 * stream id and profile id on the IO dispatcher inside lifecycleScope, then applied to the views
 * on the main thread. Both lookups run again in every onResume and when the player returns through
 * playerLauncher. onCreate reads the profile id and intent extras before setupUI, setupFavorites
 * and loadMovieInfo run, because all three depend on those fields.
 */
package com.example.snplayers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.databinding.ActivityMovieDetailBinding
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.model.VodInfoResponse
import com.example.snplayers.util.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MovieDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityMovieDetailBinding

    /**
     * Defaults to 0 when the intent has no STREAM_ID, and together with currentProfileId it keys
     * both the favorite and the watch-progress lookups.
     */
    private var streamId: Int = 0
    private var streamName: String = ""
    /**
     * Null when the STREAM_ICON extra is absent, in which case setupUI skips the relative-path
     * rewrite.
     */
    private var streamIcon: String? = ""
    private var streamExtension: String = "mp4"

    /**
     * Stays -1 when no profile has been stored, and is passed to the DAO queries unchanged.
     */
    private var currentProfileId = -1
    private var isFavorite = false
    private var favoriteBusy = false

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The player's result data is ignored, and the callback only
     * reloads progress and favorite state.
     */
    private val playerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        checkResumeStatus()
        refreshFavoriteStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMovieDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before getIntentData and the setup calls so every database query below uses the
        // stored profile.
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)

        getIntentData()
        setupUI()
        setupFavorites()
        loadMovieInfo()

        // Back button is only shown on non-TV devices
        val btnBack = findViewById<View>(R.id.btnBack)
        if (DeviceUtils.isTv(this)) {
            btnBack?.visibility = View.GONE
        } else {
            btnBack?.visibility = View.VISIBLE
            btnBack?.setOnClickListener { finish() }
        }
    }

    override fun onResume() {
        super.onResume()
        checkResumeStatus()
        refreshFavoriteStatus()
    }

    private fun refreshFavoriteStatus() {
        lifecycleScope.launch {
            isFavorite = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@MovieDetailActivity)
                    .favoriteDao()
                    .isFavorite(streamId, currentProfileId)
            }
            updateFavoriteIcon()
        }
    }

    private fun getIntentData() {
        streamId = intent.getIntExtra("STREAM_ID", 0)
        streamName = intent.getStringExtra("STREAM_NAME") ?: ""
        streamIcon = intent.getStringExtra("STREAM_ICON")
        streamExtension = intent.getStringExtra("STREAM_EXTENSION") ?: "mp4"
    }

    private fun setupUI() {
        binding.movieTitle.text = streamName

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val baseUrl = prefs.getString("SERVER_URL", "") ?: ""

        // Example: base "srv" with icon "img/a.jpg" becomes "srv/img/a.jpg", while base "srv/" or
        // icon "/img/a.jpg" adds no extra slash. Icons starting with "http" are loaded as they
        // are.
        var imageUrl = streamIcon
        // Relative icon paths are resolved against the server URL
        if (!streamIcon.isNullOrEmpty() && !streamIcon!!.startsWith("http")) {
            val separator = if (!baseUrl.endsWith("/") && !streamIcon!!.startsWith("/")) "/" else ""
            imageUrl = "$baseUrl$separator$streamIcon"
        }

        Glide.with(this)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder_image)
            .error(R.drawable.placeholder_image)
            .into(binding.movieBackdrop)

        // The play button always starts from position 0, and resuming is handled only by
        // resumeMovieButton.
        binding.playMovieButton.setOnClickListener {
            playMovie(0)
        }

        // Auto-focus for TV Remote
        binding.playMovieButton.requestFocus()
    }

    private fun setupFavorites() {
        lifecycleScope.launch {
            isFavorite = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@MovieDetailActivity)
                    .favoriteDao()
                    .isFavorite(streamId, currentProfileId)
            }
            updateFavoriteIcon()
        }

        binding.favoriteMovieButton.setOnClickListener {
            // A tap while the last toggle is still writing is ignored, so two taps never act on one flag.
            if (favoriteBusy) return@setOnClickListener
            favoriteBusy = true
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    val dao = AppDatabase.getDatabase(this@MovieDetailActivity).favoriteDao()
                    // Built the same way for adding and removing, so removal relies on the DAO
                    // matching this stream and profile.
                    val fav = FavoriteStream(
                        streamId = streamId,
                        profileId = currentProfileId,
                        name = streamName,
                        streamType = "MOVIE",
                        streamIcon = streamIcon,
                        extension = streamExtension
                    )
                    // Which DAO call runs depends on the flag loaded earlier. The flag is flipped
                    // only after that call returns, so it ends up matching the stored row.
                    if (isFavorite) {
                        dao.removeFavorite(fav)
                    } else {
                        dao.addFavorite(fav)
                    }
                    isFavorite = !isFavorite
                }
                updateFavoriteIcon()
                // Chosen from the already-flipped flag, so an add shows the added message.
                val msg =
                    if (isFavorite) R.string.added_to_favorites else R.string.removed_from_favorites
                Toast.makeText(
                    this@MovieDetailActivity,
                    getString(msg),
                    Toast.LENGTH_SHORT
                ).show()
                // Cleared only after the icon and toast are updated, which re-enables the click
                // handler.
                favoriteBusy = false
            }
        }
    }

    private fun updateFavoriteIcon() {
        binding.favoriteMovieButton.text = if (isFavorite) {
            getString(R.string.remove_from_favorites)
        } else {
            getString(R.string.add_to_favorites)
        }
    }

    private fun checkResumeStatus() {
        lifecycleScope.launch {
            val progress = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(this@MovieDetailActivity)
                    .watchProgressDao()
                    .getProgress(streamId, currentProfileId)
            }

            // Positions of 10000 ms or less hide the button. Example: 125000 ms gives min = 125000
            // / 60000 = 2 by integer division, so the label ends in "(2m)".
            if (progress != null && progress.positionMs > 10000) { // More than 10s
                binding.resumeMovieButton.visibility = View.VISIBLE
                val min = progress.positionMs / 60000
                binding.resumeMovieButton.text = getString(R.string.resume) + " (${min}m)"
                // The listener is replaced on each check, so it captures the position from the
                // latest database read.
                binding.resumeMovieButton.setOnClickListener {
                    playMovie(progress.positionMs)
                }
            } else {
                binding.resumeMovieButton.visibility = View.GONE
            }
        }
    }

    /**
     * seekTo is sent as START_TIME; 0 means from the beginning, and any other value is a saved
     * position in milliseconds.
     */
    private fun playMovie(seekTo: Long) {
        val intent = if (DeviceUtils.isTv(this)) {
            Intent(this, MoviePlayerPhoneActivity::class.java)
        } else {
            Intent(this, MoviePlayerPhoneActivity::class.java)
        }
        intent.putExtra("STREAM_ID", streamId)
        intent.putExtra("STREAM_NAME", streamName)
        intent.putExtra("STREAM_ICON", streamIcon)
        intent.putExtra("STREAM_EXTENSION", streamExtension)
        intent.putExtra("START_TIME", seekTo)
        playerLauncher.launch(intent)
    }

    /**
     * retryCount starts at 0 and grows by one per retry, so at most three requests are made. With
     * an empty SERVER_URL the method returns without a request or a message, and the plot stays
     * unset.
     */
    private fun loadMovieInfo(retryCount: Int = 0) {
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val baseUrl = prefs.getString("SERVER_URL", "") ?: ""
        val username = prefs.getString("USERNAME", "") ?: ""
        val password = prefs.getString("PASSWORD", "") ?: ""

        if (baseUrl.isEmpty()) return

        val retrofit = ApiClient.getClient(baseUrl)
        val apiService = retrofit.create(XtreamApi::class.java)

        apiService.getVodInfo(username, password, vodId = streamId)
            .enqueue(object : Callback<VodInfoResponse> {
                override fun onResponse(
                    call: Call<VodInfoResponse>,
                    response: Response<VodInfoResponse>
                ) {
                    // Only the plot field of the response is used.
                    if (response.isSuccessful && response.body() != null) {
                        val info = response.body()!!.info
                        binding.moviePlot.text = info.plot
                    } else {
                        // A non-successful response is retried twice and then dropped without a
                        // toast, unlike onFailure below.
                        if (retryCount < 2) {
                            loadMovieInfo(retryCount + 1)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<VodInfoResponse>,
                    t: Throwable
                ) {
                    // Network or parsing failures retry immediately with no delay, and a toast
                    // appears only after the third attempt fails.
                    if (retryCount < 2) {
                        loadMovieInfo(retryCount + 1)
                    } else {
                        Toast.makeText(
                            this@MovieDetailActivity,
                            "Failed to load movie info",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }
}
