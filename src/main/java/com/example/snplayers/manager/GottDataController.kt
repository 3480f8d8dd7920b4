/*
 * Reads stream rows for a profile and media type through SyncDao, and writes favorite flags and
 * history timestamps back to it.
 */
package com.example.snplayers.manager

import android.content.Context
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.StreamEntity
import com.example.snplayers.db.SyncDao
import kotlinx.coroutines.flow.first

class GottDataController(context: Context) {
    private val db = AppDatabase.getDatabase(context)
    private val syncDao: SyncDao = db.syncDao()

    // Mengambil stream dari riwayat, favorit, atau kategori tertentu
    suspend fun getStreams(profileId: Int, mediaType: String, categoryId: String?): List<StreamEntity> {
        // The ids HISTORY_ID and FAV_ID pick history or favorites; any other value, null included,
        // is passed on as a category filter, and first() takes one snapshot of the flow.
        return when (categoryId) {
            "HISTORY_ID" -> syncDao.getHistory(profileId, mediaType).first()
            "FAV_ID" -> syncDao.getFavorites(profileId, mediaType).first()
            else -> syncDao.getStreams(profileId, mediaType, categoryId).first()
        }
    }

    suspend fun toggleFavorite(profileId: Int, streamId: String, isFav: Boolean) {
        syncDao.updateFavorite(profileId, streamId, isFav)
    }

    suspend fun addToHistory(profileId: Int, streamId: String) {
        syncDao.addToHistory(profileId, streamId, System.currentTimeMillis())
    }
}
