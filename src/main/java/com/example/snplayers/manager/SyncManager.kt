/*
 * Downloads a profile's live, movie and series catalogs from an Xtream-style server and stores
 * them as categories and streams in the local Room database. syncFullPlaylist logs in, clears the
 * profile's stored rows, then fetches and inserts each content type in turn on the IO dispatcher.
 * A per-profile timestamp in the "sync_prefs" preferences is written only after a full success,
 * and needsSync reads that timestamp to decide whether another sync is due.
 */
package com.example.snplayers.manager

import android.content.Context
import android.util.Log
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.CategoryEntity
import com.example.snplayers.db.StreamEntity
import com.example.snplayers.model.Category
import com.example.snplayers.model.Stream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SyncManager(private val context: Context) {
    private val db = AppDatabase.getDatabase(context)
    private val syncDao = db.syncDao()

    /**
     * Derives a client from the shared OkHttp client with longer timeouts, since full catalog
     * responses can be large and slow to arrive.
     */
    private fun getSyncRetrofit(url: String): Retrofit {
        val client = ApiClient.okHttpClient.newBuilder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()
            
        val baseUrl = if (url.endsWith("/")) url else "$url/"
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    suspend fun syncFullPlaylist(
        profileId: Int,
        serverUrl: String, 
        username: String, 
        password: String,
        onProgress: (String) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val service = getSyncRetrofit(serverUrl).create(XtreamApi::class.java)
            onProgress("Authentification...")
            val loginRes = service.login(username, password).execute()
            // A failed login returns before anything is cleared, so the previously stored catalog
            // stays intact.
            if (!loginRes.isSuccessful || loginRes.body() == null) return@withContext false

            // From here on, a failure leaves the profile's tables empty or partly filled, and
            // needsSync keeps returning true because no timestamp is saved.
            syncDao.clearCategories(profileId)
            syncDao.clearStreams(profileId)

            suspend fun syncType(
                type: String,
                endpointCats: suspend () -> List<Category>?,
                endpointStreams: suspend () -> List<Stream>?
            ) {
                onProgress("Chargement ${when(type) {"LIVE"->"Direct"; "MOVIE"->"Films"; else->"Séries"}}...")
                
                // A null body, such as from an error response, fails the sync, so its timestamp is
                // not saved and the next start syncs again.
                val cats = endpointCats() ?: throw IOException("No $type categories")
                if (cats.isNotEmpty()) {
                    syncDao.insertCategories(cats.map { 
                        // The key joins the server category id, the type's first letter and the
                        // profile, so category 12 of a MOVIE on profile 3 becomes "12_M_3".
                        CategoryEntity("${it.categoryId}_${type[0]}_$profileId", profileId, type, it.categoryName ?: "Sans nom") 
                    })
                }

                val streams = endpointStreams() ?: throw IOException("No $type streams")
                if (streams.isNotEmpty()) {
                    val entities = streams.map { s ->
                        val itemId = if (type == "SERIES") (s.seriesId?.toString() ?: s.streamId.toString()) else s.streamId.toString()
                        // The profile comes first here, so stream 456 of a MOVIE on profile 3 gets
                        // the id "3_M_456".
                        val id = "${profileId}_${type[0]}_$itemId"
                        val categoryId = s.categoryId ?: ""
                        val name = s.name ?: "Sans nom"
                        // Only movies store a container extension, and series store the cover
                        // image and repeat itemId in the last argument.
                        when (type) {
                            "LIVE" -> StreamEntity(id, profileId, type, categoryId, itemId, name, s.streamIcon)
                            "MOVIE" -> StreamEntity(id, profileId, type, categoryId, itemId, name, s.streamIcon, s.containerExtension)
                            else -> StreamEntity(id, profileId, type, categoryId, itemId, name, s.cover, null, null, null, itemId)
                        }
                    }
                    // Insert in batches of 500
                    entities.chunked(500).forEach { chunk ->
                        syncDao.insertStreams(chunk)
                    }
                }
            }

            // The types sync one after another, and the blocking execute() calls are acceptable
            // because this block runs on Dispatchers.IO.
            syncType("LIVE", { service.getLiveCategories(username, password).execute().body() }, { service.getLiveStreams(username, password).execute().body() })
            syncType("MOVIE", { service.getVodCategories(username, password).execute().body() }, { service.getVodStreams(username, password).execute().body() })
            syncType("SERIES", { service.getSeriesCategories(username, password).execute().body() }, { service.getSeries(username, password).execute().body() })

            val prefs = context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
            prefs.edit().putLong("last_sync_$profileId", System.currentTimeMillis()).apply()
            true
        } catch (e: Exception) {
            // Every exception, including the IOExceptions thrown for null bodies, ends here and is
            // reported to the caller as false.
            Log.e("SyncManager", "Critical Sync Failure: ${e.message}")
            false
        }
    }
    
    fun needsSync(profileId: Int): Boolean {
        val prefs = context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
        val lastSync = prefs.getLong("last_sync_$profileId", 0L)
        // The window is 86,400,000 ms, and a profile with no stored timestamp reads 0, so it
        // always needs a sync.
        return System.currentTimeMillis() - lastSync > 24 * 60 * 60 * 1000L
    }
}
