/*
 * Builds Retrofit instances for any base URL, all sharing one OkHttpClient, which PlayerBuilder
 * also uses for media.
 */
package com.example.snplayers.api

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    val okHttpClient: OkHttpClient = OkHttpClient()

    fun getClient(baseUrl: String): Retrofit {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added when
        // missing.
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            // Callbacks on the main thread, as Retrofit does by itself on a device.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
