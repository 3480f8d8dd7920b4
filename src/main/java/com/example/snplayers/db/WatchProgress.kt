package com.example.snplayers.db

import androidx.room.Entity

// One progress row per stream and profile
@Entity(tableName = "watch_progress", primaryKeys = ["streamId", "profileId"])
data class WatchProgress(
    val streamId: Int,
    val profileId: Int,
    val name: String,
    val positionMs: Long,
    val durationMs: Long,
    val lastWatchedTimestamp: Long,
    val seriesId: Int? = null,
    val seasonNum: Int? = null,
    val episodeNum: String? = null,
    val streamIcon: String? = null,
    val mediaType: String = "MOVIE", // LIVE, MOVIE, SERIES
    val extension: String? = "mp4"
)
