/*
 * Creates an ExoPlayer that fetches all media over the shared ApiClient OkHttpClient instead of
 * the default HTTP stack.
 */
package com.example.snplayers.util

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.example.snplayers.api.ApiClient

object PlayerBuilder {
    /**
     * OkHttpDataSource is marked unstable in Media3, so the opt-in is required.
     */
    @OptIn(UnstableApi::class)
    fun build(context: Context): ExoPlayer {
        val dataSourceFactory = OkHttpDataSource.Factory(ApiClient.okHttpClient)

        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
    }
}
