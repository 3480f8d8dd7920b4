/*
 * Gson model of movie details: plot, name and image link, each optional.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class MovieInfo(
    @SerializedName("plot") val plot: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("movie_image") val movieImage: String?
)
