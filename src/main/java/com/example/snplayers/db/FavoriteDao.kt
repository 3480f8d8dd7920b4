/*
 * Declares the Room operations on the favorites table, all scoped to one profile. Writes are
 * suspend calls, getFavorites returns a live Flow filtered by stream type and profile, and
 * deleteByProfile clears every favorite of a profile in one statement.
 */
package com.example.snplayers.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    /**
     * With the composite key (streamId, profileId), adding a stream the profile already has
     * overwrites its name, icon and other fields instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(favorite: FavoriteStream)

    /**
     * Matches rows only on streamId and profileId, so other fields of the argument are ignored.
     */
    @Delete
    suspend fun removeFavorite(favorite: FavoriteStream)

    // Solo devolverá los favoritos del profileId indicado
    @Query("SELECT * FROM favorites WHERE streamType = :mediaType AND profileId = :profileId")
    fun getFavorites(mediaType: String, profileId: Int): Flow<List<FavoriteStream>>

    // Comprueba si el stream está en los favoritos del perfil
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE streamId = :id AND profileId = :profileId LIMIT 1)")
    suspend fun isFavorite(id: Int, profileId: Int): Boolean

    @Query("DELETE FROM favorites WHERE profileId = :profileId")
    suspend fun deleteByProfile(profileId: Int)
}
