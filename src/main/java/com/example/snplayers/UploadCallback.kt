/*
 * Logs the HTTP status of any answer, or the exception message when no answer arrives.
 */
package com.example.snplayers

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Result of the cloud upload; it is only logged.
 */
class UploadCallback : Callback<ResponseBody> {
    /**
     * Error statuses also land here, so a rejected upload still logs as "finished".
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.d("UploadCallback", "Upload finished: ${response.code()}")
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("UploadCallback", "Upload failed: ${t.message}")
    }
}
