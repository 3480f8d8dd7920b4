/*
 * Room access to the profiles table. It offers a Flow of all profiles sorted by name and a
 * one-shot lookup by id that returns null when no row matches.
 */
package com.example.snplayers.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {
    /**
     * The returned Long is the row id. Inserting a profile with id 0 produces a new id, while an
     * existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addProfile(profile: PlaylistProfile): Long

    @Query("SELECT * FROM profiles ORDER BY name ASC")
    fun getAllProfiles(): Flow<List<PlaylistProfile>>

    @Delete
    suspend fun deleteProfile(profile: PlaylistProfile)

    // Obtener el perfil inmediatamente
    @Query("SELECT * FROM profiles WHERE id = :id LIMIT 1")
    suspend fun getProfileByIdSync(id: Int): PlaylistProfile?
}
