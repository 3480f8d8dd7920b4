/*
 * Retrofit calls against player_api.php; each sends username and password as query parameters,
 * with the action fixed in the path's query string. Login returns account info. The other
 * XtreamApi calls return categories, stream lists, or details for one movie or series. EpgApi is a
 * separate interface for the short programme guide of one stream.
 */
package com.example.snplayers.api

import com.example.snplayers.model.Category
import com.example.snplayers.model.LoginResponse
import com.example.snplayers.model.SeriesInfoResponse
import com.example.snplayers.model.Stream
import com.example.snplayers.model.VodInfoResponse
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface XtreamApi {
    @GET("player_api.php")
    fun login(@Query("username") username: String, @Query("password") password: String): Call<LoginResponse>

    @GET("player_api.php?action=get_live_categories")
    fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): Call<List<Category>>

    @GET("player_api.php?action=get_vod_categories")
    fun getVodCategories(@Query("username") username: String, @Query("password") password: String): Call<List<Category>>

    @GET("player_api.php?action=get_series_categories")
    fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): Call<List<Category>>

    /**
     * A null categoryId leaves category_id out of the URL, so the unfiltered list is requested.
     */
    @GET("player_api.php?action=get_live_streams")
    fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String? = null
    ): Call<List<Stream>>

    @GET("player_api.php?action=get_vod_streams")
    fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String? = null
    ): Call<List<Stream>>

    @GET("player_api.php?action=get_series")
    fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String? = null
    ): Call<List<Stream>>

    @GET("player_api.php?action=get_vod_info")
    fun getVodInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("vod_id") vodId: Int
    ): Call<VodInfoResponse>

    @GET("player_api.php?action=get_series_info")
    fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: Int
    ): Call<SeriesInfoResponse>
}

/**
 * Separate from XtreamApi, so it needs its own Retrofit create call.
 */
interface EpgApi {
    @GET("player_api.php?action=get_short_epg")
    fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") stream_id: Int
    ): Call<EpgListing>
}

/**
 * Gson maps the JSON epg_listings array onto listings; the names differ, so the annotation is
 * required.
 */
data class EpgListing(@SerializedName("epg_listings") val listings: List<EpgEntry>)

// The title arrives Base64-encoded.
data class EpgEntry(@SerializedName("title") val title: String?)
