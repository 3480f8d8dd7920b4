/*
 * Room entity for the profiles table. Each row stores a playlist account's server URL,
 * credentials, display colour and last-update time; the id of 0 lets SQLite assign the key.
 */
package com.example.snplayers.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profiles")
data class PlaylistProfile(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val url: String,
    val username: String,
    val password: String,
    val color: Int,
    val lastUpdateTimestamp: Long = 0
)
