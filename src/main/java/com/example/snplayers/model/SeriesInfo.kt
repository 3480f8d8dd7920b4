/*
 * Series details read by Gson; the name is the only non-null field, the rating stays a string, and
 * the date uses the key releaseDate.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class SeriesInfo(
    @SerializedName("name") val name: String,
    @SerializedName("cover") val cover: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("director") val director: String?,
    @SerializedName("releaseDate") val releaseDate: String?,
    @SerializedName("rating") val rating: String?
)
