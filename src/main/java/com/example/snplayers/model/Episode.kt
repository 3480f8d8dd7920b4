/*
 * Gson model of one episode; the id and episode number are typed Any and parsed by IdAdapter.
 */
package com.example.snplayers.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The season is 0 unless the JSON carries a season field.
 */
data class Episode(
    @JsonAdapter(IdAdapter::class)
    @SerializedName("id") val id: Any,
    @JsonAdapter(IdAdapter::class)
    @SerializedName("episode_num") val episodeNum: Any?,
    @SerializedName("title") val title: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("info") val info: EpisodeInfo?,
    @SerializedName("season") val season: Int = 0 
)
