/*
 * Reads and writes each profile's catalog of categories and streams in Room. Observing queries
 * return Flow, so collectors get new results after inserts, clears or flag updates. Writes are
 * one-shot suspend calls. Favorite and history state are columns on stream rows, changed by
 * streamId within a profile.
 */
package com.example.snplayers.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncDao {
    @Query("SELECT * FROM categories WHERE profileId = :profileId AND mediaType = :type")
    fun getCategories(profileId: Int, type: String): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE profileId = :profileId")
    suspend fun getAllCategoriesSync(profileId: Int): List<CategoryEntity>

    /**
     * A null catId or the literal "ALL" skips the category filter; for example, catId "ALL" yields
     * every stream of that profile and type, sorted by name.
     */
    @Query("""
        SELECT * FROM streams 
        WHERE profileId = :profileId AND mediaType = :type 
        AND (:catId IS NULL OR :catId = "ALL" OR categoryId = :catId)
        ORDER BY name ASC
    """)
    fun getStreams(profileId: Int, type: String, catId: String?): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE profileId = :profileId AND isFavorite = 1 AND mediaType = :type")
    fun getFavorites(profileId: Int, type: String): Flow<List<StreamEntity>>

    /**
     * Newest first, because a later addToHistory call stores a larger recentTimestamp.
     */
    @Query("SELECT * FROM streams WHERE profileId = :profileId AND isRecent = 1 AND mediaType = :type ORDER BY recentTimestamp DESC")
    fun getHistory(profileId: Int, type: String): Flow<List<StreamEntity>>

    /**
     * REPLACE overwrites any row with a matching uid, so the incoming isFavorite, isRecent and
     * recentTimestamp values take the place of the stored ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStreams(streams: List<StreamEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CategoryEntity>)

    @Query("DELETE FROM streams WHERE profileId = :profileId")
    suspend fun clearStreams(profileId: Int)

    @Query("DELETE FROM categories WHERE profileId = :profileId")
    suspend fun clearCategories(profileId: Int)

    /**
     * Matches on streamId rather than uid, so it updates every row of that profile with that
     * streamId.
     */
    @Query("UPDATE streams SET isFavorite = :isFav WHERE profileId = :profileId AND streamId = :streamId")
    suspend fun updateFavorite(profileId: Int, streamId: String, isFav: Boolean)

    @Query("UPDATE streams SET isRecent = 1, recentTimestamp = :timestamp WHERE profileId = :profileId AND streamId = :streamId")
    suspend fun addToHistory(profileId: Int, streamId: String, timestamp: Long)
}
