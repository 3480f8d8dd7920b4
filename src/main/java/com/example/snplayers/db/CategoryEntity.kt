/*
 * Room row for the categories table. It is keyed by id alone and has an optional parentId that
 * defaults to null.
 */
package com.example.snplayers.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val profileId: Int,
    val mediaType: String,
    val name: String,
    val parentId: String? = null
)
