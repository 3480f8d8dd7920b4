/*
 * Series details plus episode lists grouped under the string keys of the episodes map.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class SeriesInfoResponse(
    @SerializedName("info") val info: SeriesInfo,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>
)
