/*
 * Holds one catalog item per row in the Room "streams" table. Profile and media-type columns scope
 * each row, and user flags sit beside the fetched data.
 */
package com.example.snplayers.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * uid alone is the primary key, so two rows with one uid cannot coexist, even across profiles.
 */
@Entity(tableName = "streams")
data class StreamEntity(
    @PrimaryKey
    val uid: String,
    val profileId: Int,
    val mediaType: String,
    val categoryId: String,
    val streamId: String,
    val name: String,
    val icon: String?,
    val extension: String? = null,
    val rating: String? = null,
    val added: String? = null,
    val seriesId: String? = null,
    val isFavorite: Boolean = false,
    val isRecent: Boolean = false,
    val recentTimestamp: Long = 0,
    val isLocked: Boolean = false
)
