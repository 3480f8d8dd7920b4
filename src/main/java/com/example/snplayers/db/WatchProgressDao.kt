/*
 * Stores playback progress, one row per streamId and profileId pair. saveProgress replaces the row
 * for a pair that already exists, so repeated saves keep only the latest position and timestamp.
 * The recent queries each return at most 12 rows of one media type, newest first.
 */
package com.example.snplayers.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WatchProgressDao {
    /**
     * Returns null when the profile has no saved progress for that stream.
     */
    @Query("SELECT * FROM watch_progress WHERE streamId = :id AND profileId = :profileId")
    suspend fun getProgress(id: Int, profileId: Int): WatchProgress?

    @Query("SELECT * FROM watch_progress WHERE mediaType = 'SERIES' AND seriesId = :seriesId AND profileId = :profileId ORDER BY lastWatchedTimestamp DESC LIMIT 1")
    suspend fun getLastWatchedEpisode(seriesId: Int, profileId: Int): WatchProgress?

    @Query("SELECT * FROM watch_progress WHERE mediaType = 'LIVE' AND profileId = :profileId ORDER BY lastWatchedTimestamp DESC LIMIT 12")
    suspend fun getRecentLive(profileId: Int): List<WatchProgress>

    @Query("SELECT * FROM watch_progress WHERE mediaType = 'MOVIE' AND profileId = :profileId ORDER BY lastWatchedTimestamp DESC LIMIT 12")
    suspend fun getRecentMovies(profileId: Int): List<WatchProgress>

    @Query("SELECT * FROM watch_progress WHERE mediaType = 'SERIES' AND profileId = :profileId ORDER BY lastWatchedTimestamp DESC LIMIT 12")
    suspend fun getRecentSeries(profileId: Int): List<WatchProgress>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveProgress(progress: WatchProgress)

    /**
     * Removes every progress row of the profile, whatever its media type.
     */
    @Query("DELETE FROM watch_progress WHERE profileId = :profileId")
    suspend fun deleteByProfile(profileId: Int)
}
