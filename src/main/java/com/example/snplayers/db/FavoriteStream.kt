package com.example.snplayers.db

import androidx.room.Entity

@Entity(
    tableName = "favorites",
    primaryKeys = ["streamId", "profileId"] // La clave primaria es la unión de ambos
)
/**
 * A favorite row scoped to one profile; extension defaults to "ts" when not given, seriesId to
 * null.
 */
data class FavoriteStream(
    val streamId: Int,
    val profileId: Int, // De qué cuenta es este favorito
    val name: String,
    val streamType: String,
    val streamIcon: String?,
    val extension: String? = "ts",
    val seriesId: Int? = null
)
