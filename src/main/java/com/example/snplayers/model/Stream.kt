/*
 * Gson model of one stream entry, with every field nullable except streamId. Both ids pass through
 * IdAdapter, so they arrive as strings whether the server sent numbers or text, and as null for
 * any other JSON value.
 */
package com.example.snplayers.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Stream(
    @SerializedName("num") val num: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("stream_type") val streamType: String?,
    @JsonAdapter(IdAdapter::class) @SerializedName("stream_id") val streamId: Any,
    @JsonAdapter(IdAdapter::class) @SerializedName("series_id") val seriesId: Any?,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("epg_channel_id") val epgChannelId: String?,
    @SerializedName("added") val added: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("custom_sid") val customSid: String?,
    @SerializedName("tv_archive") val tvArchive: Int?,
    @SerializedName("direct_source") val directSource: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("tv_archive_duration") val tvArchiveDuration: String?,
    @SerializedName("container_extension") val containerExtension: String?
)
