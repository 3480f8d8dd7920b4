/*
 * Gson wrapper whose info field holds the movie details of a vod info answer.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class VodInfoResponse(
    @SerializedName("info") val info: MovieInfo
)
