/*
 * Declares the GET that fetches the latest version, its download URL and an optional message.
 */
package com.example.snplayers.api

import retrofit2.Call
import retrofit2.http.GET

interface UpdateApi {
    @GET("api/update")
    fun checkForUpdates(): Call<UpdateResponse>
}

data class UpdateResponse(val version: String, val url: String, val message: String?)
