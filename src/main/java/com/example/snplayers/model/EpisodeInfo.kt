/*
 * Optional episode details from the info object: duration text and plot.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class EpisodeInfo(
    @SerializedName("duration") val duration: String?,
    @SerializedName("plot") val plot: String?
)
