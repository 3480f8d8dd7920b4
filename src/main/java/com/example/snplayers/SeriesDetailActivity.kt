/*
 * Shows one series' poster, plot, seasons and episodes, lets the user play a chosen episode or
 * resume the last watched one, and toggles the series as a favorite for the current profile.
 * onCreate reads the profile id and intent extras, wires the views, then fetches series info over
 * Retrofit. The response fills episodesMap, which the season menu, episode menu, resume lookup and
 * player launch all read. Favorite and resume state come from Room DAOs on the IO dispatcher and
 * are re-read on every resume and whenever the player activity returns.
 */
package com.example.snplayers

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.databinding.ActivitySeriesDetailBinding
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.model.Episode
import com.example.snplayers.model.SeriesInfoResponse
import com.example.snplayers.util.DeviceUtils
import com.example.snplayers.util.toIntSafe
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SeriesDetailActivity : BaseActivity() {

    private lateinit var binding: ActivitySeriesDetailBinding
    private var seriesId: Int = 0
    private var seriesName: String = ""
    private var seriesCover: String? = ""
    /**
     * Keys are the season keys exactly as the response gives them; each episode's season field is
     * rewritten to that key parsed as an integer.
     */
    private var episodesMap: Map<String, List<Episode>> = emptyMap()

    // Episodes of the currently selected season
    private var currentSeasonEpisodes: List<Episode> = emptyList()

    /**
     * Stays -1 when no profile id is stored, and is passed unchanged to every favorite and
     * watch-progress query.
     */
    private var currentProfileId: Int = -1

    // Series info cached by series ID to avoid repeated API calls
    private val seriesInfoCache = mutableMapOf<Int, SeriesInfoResponse>()

    /**
     * Runs when the player activity finishes, so the resume button and favorite label reflect
     * anything that changed during playback.
     */
    private val playerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        checkResumeStatus()
        refreshFavoriteStatus()
    }

    private var selectedEpisode: Episode? = null
    private var isFavorite = false
    /**
     * Set before a toggle's database write starts and cleared only after the icon and toast are
     * updated.
     */
    private var favoriteBusy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySeriesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        currentProfileId = prefs.getInt("CURRENT_PROFILE_ID", -1)

        // Order matters: intent data must be read first, because setupUI uses the name and cover
        // and the favorite and series-info steps use seriesId.
        getIntentData()
        setupUI()
        setupSelectors()
        setupButtons()
        setupFavorites()
        loadSeriesInfo()

        // Back button is shown only on non-TV devices
        val btnBack = findViewById<View>(R.id.btnBack)
        if (!DeviceUtils.isTv(this)) {
            btnBack?.visibility = View.VISIBLE
            btnBack?.setOnClickListener { finish() }
        } else {
            btnBack?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        checkResumeStatus()
        refreshFavoriteStatus()
    }

    private fun refreshFavoriteStatus() {
        // The coroutine belongs to lifecycleScope, so it is cancelled with the activity; the query
        // runs on IO and the label update runs back on the main thread.
        lifecycleScope.launch {
            isFavorite = withContext(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(this@SeriesDetailActivity).favoriteDao()
                db.isFavorite(seriesId, currentProfileId)
            }
            updateFavoriteIcon()
        }
    }

    private fun getIntentData() {
        seriesId = intent.getIntExtra("SERIES_ID", 0)
        // Falls back to STREAM_NAME and then to an empty string; the cover below has no final
        // fallback and may stay null.
        seriesName = intent.getStringExtra("SERIES_NAME")
            ?: intent.getStringExtra("STREAM_NAME") ?: ""
        seriesCover = intent.getStringExtra("SERIES_COVER")
            ?: intent.getStringExtra("STREAM_ICON")
    }

    private fun setupUI() {
        binding.seriesTitle.text = seriesName
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val baseUrl = prefs.getString("SERVER_URL", "") ?: ""
        // A cover path that does not start with "http" is treated as relative to the saved server
        // URL. For example, "img/a.jpg" gets a "/" inserted when the URL does not end with one,
        // while a path already starting with "/" is appended as is.
        val fullPosterUrl = if (!seriesCover.isNullOrEmpty() && !seriesCover!!.startsWith("http")) {
            val separator = if (!baseUrl.endsWith("/") && !seriesCover!!.startsWith("/")) "/" else ""
            baseUrl + separator + seriesCover
        } else {
            seriesCover
        }

        // The placeholder drawable is shown while loading and again if loading fails.
        Glide.with(this)
            .load(fullPosterUrl)
            .placeholder(R.drawable.placeholder_image)
            .error(R.drawable.placeholder_image)
            .into(binding.seriesBackdrop)
    }

    private fun setupFavorites() {
        refreshFavoriteStatus()

        binding.favoriteSeriesButton.setOnClickListener {
            // A tap while the last toggle is still writing is ignored, so two taps never act on one flag.
            if (favoriteBusy) return@setOnClickListener
            favoriteBusy = true
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    val db = AppDatabase.getDatabase(this@SeriesDetailActivity).favoriteDao()
                    val item = FavoriteStream(
                        streamId = seriesId,
                        profileId = currentProfileId,
                        name = seriesName,
                        streamType = "SERIES",
                        streamIcon = seriesCover,
                        seriesId = seriesId
                    )
                    // Add or remove is chosen from the in-memory flag set by the last refresh or
                    // toggle, not from a fresh database read; both branches receive the same
                    // FavoriteStream.
                    if (isFavorite) {
                        db.removeFavorite(item)
                    } else {
                        db.addFavorite(item)
                    }
                    // The flag is flipped inside the IO block, so the label and toast that follow
                    // already reflect the new state.
                    isFavorite = !isFavorite
                }

                updateFavoriteIcon()

                val msg = if (isFavorite) R.string.added_to_favorites else R.string.removed_from_favorites
                Toast.makeText(this@SeriesDetailActivity, getString(msg), Toast.LENGTH_SHORT).show()
                favoriteBusy = false
            }
        }
    }

    private fun updateFavoriteIcon() {
        binding.favoriteSeriesButton.text = if (isFavorite) {
            getString(R.string.remove_from_favorites)
        } else {
            getString(R.string.add_to_favorites)
        }
    }

    /**
     * Before series info arrives episodesMap is empty, so this hides the button;
     * populateUiWithSeriesInfo calls it again once episodes exist.
     */
    private fun checkResumeStatus() {
        lifecycleScope.launch {
            val watchProgress = withContext(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(this@SeriesDetailActivity)
                db.watchProgressDao().getLastWatchedEpisode(
                    seriesId = seriesId,
                    profileId = currentProfileId
                )
            }

            // If progress exists but no episode matches its id, the button keeps whatever
            // visibility it already had.
            if (watchProgress != null && episodesMap.isNotEmpty()) {
                // Search all seasons for the watched episode ID
                val watchedEpisode = episodesMap.values.flatten().firstOrNull {
                    // Each episode id is converted with toIntSafe so it can be compared with the
                    // integer streamId saved in the progress record.
                    it.id.toIntSafe() == watchProgress.streamId
                }

                if (watchedEpisode != null) {
                    binding.resumeButton.visibility = View.VISIBLE
                    binding.resumeButton.text = getString(
                        R.string.resume_watching,
                        watchProgress.seasonNum,
                        watchProgress.episodeNum
                    )

                    binding.resumeButton.setOnClickListener {
                        // Resumes from the saved position, unlike the play button, which always
                        // starts at zero.
                        playEpisode(watchedEpisode, watchProgress.positionMs)
                    }
                }
            } else {
                binding.resumeButton.visibility = View.GONE
            }
        }
    }

    private fun setupSelectors() {
        binding.seasonSelector.setOnClickListener { showSeasonMenu() }
        binding.episodeSelector.setOnClickListener { showEpisodeMenu() }
    }

    private fun showSeasonMenu() {
        if (episodesMap.isEmpty()) return

        val themedContext = ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        val popup = PopupMenu(themedContext, binding.seasonSelector)
        // Numeric keys sort ascending and non-numeric keys are placed after them as 999; keys
        // "10", "2" and "x" give the order 2, 10, x.
        val seasons = episodesMap.keys.sortedBy { it.toIntOrNull() ?: 999 }

        // Each item id is its index in seasons, which the click listener uses to map the item back
        // to its key.
        seasons.forEachIndexed { i, season ->
            popup.menu.add(0, i, i, "${getString(R.string.season_label)} $season")
        }

        popup.setOnMenuItemClickListener {
            val selected = seasons[it.itemId]

            binding.seasonSelector.text = "${getString(R.string.season_label)} $selected"

            updateEpisodeList(selected)
            true
        }
        popup.show()
    }

    private fun showEpisodeMenu() {
        if (currentSeasonEpisodes.isEmpty()) return
        val themedContext = ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        val popup = PopupMenu(themedContext, binding.episodeSelector)

        // Item ids are indexes into currentSeasonEpisodes, so the listener reads the list as it
        // stood when the menu was built.
        currentSeasonEpisodes.forEachIndexed { i, ep ->
            popup.menu.add(0, i, i, "E${ep.episodeNum} - ${ep.title}")
        }

        popup.setOnMenuItemClickListener {
            val ep = currentSeasonEpisodes[it.itemId]
            binding.episodeSelector.text = "E${ep.episodeNum} - ${ep.title}"
            // Choosing from the menu only selects the episode; playback starts from the play
            // button.
            selectedEpisode = ep
            true
        }
        popup.show()
    }

    private fun setupButtons() {
        binding.playEpisodeButton.setOnClickListener {
            // With nothing selected, a toast asks the user to select an episode instead of
            // starting playback.
            selectedEpisode?.let { playEpisode(it, 0L) }
                ?: Toast.makeText(this, getString(R.string.select_episode), Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("UseKtx")
    private fun playEpisode(episode: Episode, startTime: Long) {
        val targetClass = if (DeviceUtils.isTv(this)) {
            SeriesPlayerTvActivity::class.java
        } else {
            SeriesPlayerPhoneActivity::class.java
        }

        val intent = Intent(this, targetClass).apply {
            // The stream id is sent as an integer through toIntSafe, while the episode number is
            // sent as a string.
            putExtra("STREAM_ID", episode.id.toIntSafe())
            putExtra("STREAM_NAME", "S${episode.season} E${episode.episodeNum} - ${episode.title}")
            putExtra("STREAM_EXTENSION", episode.containerExtension)
            putExtra("SERIES_ID", seriesId)
            putExtra("SERIES_NAME", seriesName)
            putExtra("SERIES_COVER", seriesCover)
            putExtra("SEASON_NUM", episode.season)
            putExtra("EPISODE_NUM", episode.episodeNum.toString())
            putExtra("START_TIME", startTime)
            // The player receives the episode's whole season as JSON, not just the chosen episode;
            // a resumed episode may belong to another season than the selected one.
            putExtra("SEASON_EPISODES_JSON", Gson().toJson(episodesMap.values.firstOrNull { episode in it } ?: currentSeasonEpisodes))
        }

        // Launching through playerLauncher is what makes the resume and favorite refresh run when
        // the player closes.
        playerLauncher.launch(intent)
    }

    /**
     * Called with retryCount 0 from onCreate; each retry calls itself again with the count
     * increased by one.
     */
    private fun loadSeriesInfo(retryCount: Int = 0) {
        // Use cached series info if available
        if (seriesInfoCache.containsKey(seriesId)) {
            // A cache hit fills the UI immediately and skips the network request.
            populateUiWithSeriesInfo(seriesInfoCache[seriesId]!!)
            return
        }

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val baseUrl = prefs.getString("SERVER_URL", "") ?: ""
        val username = prefs.getString("USERNAME", "") ?: ""
        val password = prefs.getString("PASSWORD", "") ?: ""

        // With no server URL saved, nothing is requested and no message is shown.
        if (baseUrl.isEmpty()) return

        val api = ApiClient.getClient(baseUrl).create(XtreamApi::class.java)

        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can update views directly.
        api.getSeriesInfo(
            username = username,
            password = password,
            seriesId = seriesId
        ).enqueue(object : Callback<SeriesInfoResponse> {
            override fun onResponse(
                call: Call<SeriesInfoResponse>,
                response: Response<SeriesInfoResponse>
            ) {
                val data = response.body()
                // An unsuccessful status or empty body is retried silently and shows no toast,
                // even after the last attempt.
                if (!response.isSuccessful || data == null) {
                    // Attempts go 0 → 1 → 2 and then stop, so at most three requests are made per
                    // load.
                    if (retryCount < 2) {
                        loadSeriesInfo(retryCount + 1)
                    }
                    return
                }
                // Only a successful response with a body is cached.
                seriesInfoCache[seriesId] = data
                populateUiWithSeriesInfo(data)
            }

            override fun onFailure(call: Call<SeriesInfoResponse>, t: Throwable) {
                if (retryCount < 2) {
                    loadSeriesInfo(retryCount + 1)
                } else {
                    Toast.makeText(this@SeriesDetailActivity, "Failed to load series info", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun populateUiWithSeriesInfo(data: SeriesInfoResponse) {
            binding.seriesPlot.text = data.info.plot

            // A non-numeric season key gives its episodes season 0; for key "3", every episode
            // copy gets season 3.
            val tempMap = mutableMapOf<String, List<Episode>>()

            data.episodes.forEach { (seasonKey, episodes) ->
                val seasonInt = seasonKey.toIntOrNull() ?: 0

                // Keyed by the season key (string), not episode.season
                tempMap[seasonKey] = episodes.map { it.copy(season = seasonInt) }
            }

            episodesMap = tempMap

            // Uses the same sort as the season menu, so the initially shown season is the menu's
            // first entry.
            val seasons = episodesMap.keys.sortedBy { it.toIntOrNull() ?: 999 }
            if (seasons.isNotEmpty()) {
                val firstSeason = seasons[0]
                binding.seasonSelector.text =
                    "${getString(R.string.season_label)} $firstSeason"
                updateEpisodeList(firstSeason)
            }

            // Rerun now that episodesMap is filled, so the resume button can match the saved
            // episode.
            checkResumeStatus()
    }

    /**
     * Stores the selected season's episodes and selects the first one.
     */
    private fun updateEpisodeList(season: String) {
        // A missing key gives an empty list; the "no episodes" label is shown and the selection is
        // cleared, so the play button only shows a toast.
        currentSeasonEpisodes = episodesMap[season] ?: emptyList()
        if (currentSeasonEpisodes.isNotEmpty()) {
            val firstEpisode = currentSeasonEpisodes[0]
            binding.episodeSelector.text = "E${firstEpisode.episodeNum} - ${firstEpisode.title}"
            selectedEpisode = firstEpisode
        } else {
            binding.episodeSelector.text = getString(R.string.no_episodes)
            selectedEpisode = null
        }
    }
}
