/*
 * Retrofit interface and Gson bodies for the portal. Sync fetches this device's block and
 * activation flags and its playlists by MAC. Upload posts the device's MAC, key and playlists.
 */
package com.example.snplayers.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface V2Api {
    @GET("api/sync")
    fun syncPlaylists(@Query("mac") mac: String): Call<V2SyncResponse>

    @POST("api/upload")
    fun uploadPlaylists(@Body request: V2UploadRequest): Call<ResponseBody>
}

data class V2SyncResponse(val is_blocked: Boolean, val is_activated: Boolean, val playlists: List<RemotePlaylist>?)

data class V2UploadRequest(val device_mac: String, val device_key: String, val playlists: List<RemotePlaylist>)

data class RemotePlaylist(val name: String, val url: String, val username: String, val password: String)
