/*
 * Shows the category list for one media type (live, movie or series), plus a name search over
 * every stream of that type, and opens the matching list, detail or player screen on a tap.
 * Categories come from an in-memory map keyed by media type, then from a disk copy keyed by media
 * type and profile id if it is under a day old, and otherwise from the server. A server fetch
 * refills both caches and stamps the profile's update time. Typing in the search box sets a flag
 * that stops category loads from redrawing the list, fetches the full stream list once and filters
 * it; clearing the box resets the flag and reloads categories through the same cache path.
 */
package com.example.snplayers

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.adapter.CategoryAdapter
import com.example.snplayers.adapter.StreamAdapter
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.manager.CacheManager
import com.example.snplayers.manager.DiskCacheManager
import com.example.snplayers.model.Category
import com.example.snplayers.model.Stream
import com.example.snplayers.util.DeviceUtils
import com.example.snplayers.util.toIntSafe
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorTextView: TextView
    private lateinit var searchEditText: EditText
    /**
     * Set from the "MEDIA_TYPE" extra in onCreate and used to pick the API calls, the cache keys
     * and the screen a search result opens; a value other than "LIVE", "MOVIE" or "SERIES" is
     * fetched as live.
     */
    private var mediaType: String = ""
    /**
     * Null until the first successful search fetch, then kept for the activity's life, so later
     * searches in this screen filter that same list.
     */
    private var allStreamsForSearch: List<Stream>? = null
    /**
     * True while the search box holds non-blank text; displayCategories returns early while it is
     * set, so a category load that finishes during a search leaves the results in place.
     */
    private var isGlobalSearchActive = false
    /**
     * The search fetch in flight, or null; handleGlobalSearch starts a fetch only while this is
     * null.
     */
    private var searchCall: Call<List<Stream>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        recyclerView = findViewById(R.id.categoryRecyclerView)
        progressBar = findViewById(R.id.categoryProgressBar)
        errorTextView = findViewById(R.id.errorTextView)
        searchEditText = findViewById(R.id.searchEditTextGlobal)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)

        mediaType = intent.getStringExtra("MEDIA_TYPE") ?: "LIVE"

        setupSearch()
        checkCacheAndLoad()
        setupBackButton()
    }

    private fun setupBackButton() {
        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        // Only non-TV devices get the on-screen back button.
        if (!DeviceUtils.isTv(this)) {
            btnBack.visibility = View.VISIBLE
            btnBack.setOnClickListener { finish() }
        } else {
            btnBack.visibility = View.GONE
        }
    }

    private fun setupSearch() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so a box holding only spaces counts as empty and returns to the
                // category list.
                val query = s?.toString()?.trim() ?: ""
                if (query.isNotEmpty()) {
                    isGlobalSearchActive = true
                    handleGlobalSearch(query)
                } else {
                    isGlobalSearchActive = false
                    checkCacheAndLoad()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun checkCacheAndLoad() {
        // 1. Check In-Memory Cache
        if (CacheManager.categoryCache.containsKey(mediaType)) {
            displayCategories(CacheManager.categoryCache[mediaType]!!)
            return
        }

        // Runs in lifecycleScope, so the lookup is cancelled if the activity is destroyed before
        // it ends.
        lifecycleScope.launch {
            // 2. Check Disk & Database Sync
            val sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)
            // -1 marks that no profile id is stored.
            val currentProfileId = sharedPreferences.getInt("CURRENT_PROFILE_ID", -1)
            
            val database = AppDatabase.getDatabase(this@CategoryActivity)
            val profileDao = database.profileDao()
            val profile = profileDao.getProfileByIdSync(currentProfileId)

            if (profile != null) {
                val now = System.currentTimeMillis()
                // 24 × 60 × 60 × 1000 = 86,400,000 ms.
                val oneDayMillis = 24 * 60 * 60 * 1000L
                val maxStale = 1 * oneDayMillis
                // With a one-day limit, a disk copy of this media type saved 25 hours ago counts
                // as expired and is refetched; a fetch of another type does not renew it.
                val isExpired = (now - DiskCacheManager.savedAt(this@CategoryActivity, "cats_${mediaType}_${currentProfileId}")) > maxStale

                val cachedData = DiskCacheManager.loadData(
                    this@CategoryActivity, 
                    "cats_${mediaType}_${currentProfileId}",
                    object : TypeToken<List<Category>>() {}
                )
                
                // A fresh disk copy is also put in the memory map, so later loads of this type in
                // the same process skip the disk.
                if (cachedData != null && !isExpired) {
                    CacheManager.categoryCache[mediaType] = cachedData
                    displayCategories(cachedData)
                } else {
                    // Expired or missing - fetch fresh
                    fetchCategoriesFromServer(currentProfileId)
                }
            } else {
                // No profile context? Fetch fresh
                fetchCategoriesFromServer(-1)
            }
        }
    }

    /**
     * The profile id only names the disk key (for example "cats_MOVIE_3") and picks the profile to
     * stamp; with -1 the data is saved under a "-1" key and no profile is stamped.
     */
    private fun fetchCategoriesFromServer(currentProfileId: Int) {
        val sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = sharedPreferences.getString("SERVER_URL", "") ?: ""
        val username = sharedPreferences.getString("USERNAME", "") ?: ""
        val password = sharedPreferences.getString("PASSWORD", "") ?: ""

        // With no server URL it returns before showing the spinner, so no error appears and the
        // list keeps what it showed.
        if (url.isEmpty()) return

        progressBar.visibility = View.VISIBLE
        val api = ApiClient.getClient(url).create(XtreamApi::class.java)

        val call = when (mediaType) {
            "LIVE" -> api.getLiveCategories(username, password)
            "MOVIE" -> api.getVodCategories(username, password)
            "SERIES" -> api.getSeriesCategories(username, password)
            else -> api.getLiveCategories(username, password)
        }

        // Retrofit delivers these callbacks on the Android main thread by default, which is why
        // they can touch the views directly.
        call.enqueue(object : Callback<List<Category>> {
            override fun onResponse(
                call: Call<List<Category>>,
                response: Response<List<Category>>
            ) {
                progressBar.visibility = View.GONE
                // A non-success status or null body only hides the spinner: nothing is cached and
                // no error is shown.
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    
                    // Update Disk & Memory
                    CacheManager.categoryCache[mediaType] = data
                    // Same key that checkCacheAndLoad reads, so another visit within a day loads
                    // from disk.
                    DiskCacheManager.saveData(
                        this@CategoryActivity,
                        "cats_${mediaType}_${currentProfileId}",
                        data
                    )

                    // Mark sync in DB
                    if (currentProfileId != -1) {
                        // Writes a copy of the profile with a new lastUpdateTimestamp back through
                        // addProfile; the disk age check above uses savedAt, not this field.
                        lifecycleScope.launch {
                            val database = AppDatabase.getDatabase(this@CategoryActivity)
                            val profileDao = database.profileDao()
                            val profile = profileDao.getProfileByIdSync(currentProfileId)
                            if (profile != null) {
                                val updated = profile.copy(lastUpdateTimestamp = System.currentTimeMillis())
                                profileDao.addProfile(updated)
                            }
                        }
                    }

                    // Returns without drawing if a search started before the response arrived; the
                    // data is still cached.
                    displayCategories(data)
                }
            }

            override fun onFailure(call: Call<List<Category>>, t: Throwable) {
                progressBar.visibility = View.GONE
                // Only a network failure shows this message, and showError hides the list.
                showError("Erreur de connexion")
            }
        })
    }

    private fun handleGlobalSearch(query: String) {
        // The full stream list is fetched once per activity and reused for every later keystroke;
        // a failed fetch leaves it null, so the next keystroke retries. Keystrokes typed while it
        // loads start no other fetch.
        if (allStreamsForSearch == null) {
            if (searchCall == null) fetchAllStreamsForSearch(query)
        } else {
            filterAndDisplaySearch(query)
        }
    }

    private fun fetchAllStreamsForSearch(query: String) {
        val sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val url = sharedPreferences.getString("SERVER_URL", "") ?: ""
        val username = sharedPreferences.getString("USERNAME", "") ?: ""
        val password = sharedPreferences.getString("PASSWORD", "") ?: ""

        // Returns before searchCall is set, so nothing is marked in flight and the next keystroke
        // tries again.
        if (url.isEmpty()) return

        progressBar.visibility = View.VISIBLE
        val api = ApiClient.getClient(url).create(XtreamApi::class.java)

        // Picks the stream endpoint the same way the category fetch does, with an empty category
        // id for each type.
        val call = when (mediaType) {
            "LIVE" -> api.getLiveStreams(username, password, categoryId = "")
            "MOVIE" -> api.getVodStreams(username, password, categoryId = "")
            "SERIES" -> api.getSeries(username, password, categoryId = "")
            else -> api.getLiveStreams(username, password, categoryId = "")
        }

        // Set before enqueue so keystrokes during the wait see a fetch in flight.
        searchCall = call
        call.enqueue(object : Callback<List<Stream>> {
            override fun onResponse(
                call: Call<List<Stream>>,
                response: Response<List<Stream>>
            ) {
                // Cleared on both outcomes, so after a failure the next keystroke can fetch again.
                searchCall = null
                progressBar.visibility = View.GONE
                if (response.isSuccessful && response.body() != null) {
                    allStreamsForSearch = response.body()
                    // If the box was cleared before the response, the list is kept for later
                    // searches but the categories stay on screen.
                    if (isGlobalSearchActive) {
                        // Filters with the query in the box now, so keystrokes typed while the
                        // list was loading are applied too.
                        filterAndDisplaySearch(searchEditText.text.toString().trim())
                    }
                }
            }
            override fun onFailure(call: Call<List<Stream>>, t: Throwable) {
                searchCall = null
                progressBar.visibility = View.GONE
            }
        })
    }

    private fun filterAndDisplaySearch(query: String) {
        val filtered = allStreamsForSearch?.filter {
            // Streams with a null name never match; matching ignores case, so "news" matches
            // "World NEWS HD".
            it.name?.contains(query, ignoreCase = true) == true
        } ?: emptyList()
        displaySearchResults(filtered)
    }

    private fun displaySearchResults(streams: List<Stream>) {
        // An earlier load error hid the list; results show it again in place of the error.
        errorTextView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = StreamAdapter(streams, mediaType == "LIVE", { stream ->
            val streamId = stream.streamId.toIntSafe()
            // When seriesId is null or parses to 0, the stream id is used instead: seriesId "0"
            // with streamId 42 gives 42.
            val seriesId = stream.seriesId?.toIntSafe()?.takeIf { it != 0 } ?: streamId
            
            val intent = if (mediaType == "SERIES") {
                val i = Intent(this, SeriesDetailActivity::class.java)
                i.putExtra("SERIES_ID", seriesId)
                i.putExtra("STREAM_NAME", stream.name)
                // The cover is preferred and the stream icon used when it is null.
                i.putExtra("SERIES_COVER", stream.cover ?: stream.streamIcon)
                i
            } else if (mediaType == "MOVIE") {
                val i = Intent(this, MovieDetailActivity::class.java)
                i.putExtra("STREAM_ID", streamId)
                i.putExtra("STREAM_NAME", stream.name)
                i.putExtra("STREAM_ICON", stream.streamIcon)
                // "mp4" is sent when the stream has no container extension.
                i.putExtra("STREAM_EXTENSION", stream.containerExtension ?: "mp4")
                i
            } else {
                // TV devices get the TV live player, others the phone one.
                val i = Intent(this, if (DeviceUtils.isTv(this)) LivePlayerTvActivity::class.java else LivePlayerPhoneActivity::class.java)
                i.putExtra("STREAM_ID", streamId)
                i.putExtra("STREAM_NAME", stream.name)
                i.putExtra("STREAM_ICON", stream.streamIcon)
                i
            }
            startActivity(intent)
        })
    }

    private fun showError(message: String) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun displayCategories(categories: List<Category>) {
        // Only the category path checks the flag; search results always draw.
        if (isGlobalSearchActive) return // Don't overwrite results if search is active
        
        errorTextView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        
        val displayCategories = mutableListOf<Category>()
        // Add Favorites at the beginning
        displayCategories.add(Category("-1", getString(R.string.favorites_category), 0))
        // Add History at the second position
        displayCategories.add(Category("-2", "📜 Historique", 0))
        
        // Categories with a null or empty name are dropped: 10 server categories with 2 unnamed
        // give 8 rows after the two fixed entries.
        displayCategories.addAll(categories.filter { it.categoryName.isNullOrEmpty().not() })

        val adapter = CategoryAdapter(displayCategories) { category ->
            val intent = Intent(this, StreamListActivity::class.java)
            // The two fixed entries pass "-1" or "-2" as the category id.
            intent.putExtra("CATEGORY_ID", category.categoryId.toString())
            intent.putExtra("CATEGORY_NAME", category.categoryName ?: "Unknown")
            intent.putExtra("MEDIA_TYPE", mediaType)
            startActivity(intent)
        }
        recyclerView.adapter = adapter

        // Posted so it runs after the new adapter has laid out rows; the flag is checked again
        // because a search may have begun meanwhile, and getChildAt(0) is null while no row is
        // attached.
        recyclerView.post {
            if (!isGlobalSearchActive) {
                recyclerView.requestFocus()
                recyclerView.getChildAt(0)?.requestFocus()
            }
        }
    }
}
