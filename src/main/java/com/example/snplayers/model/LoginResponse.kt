/*
 * Login reply pairing user info with server info; both are declared non-null.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("user_info") val userInfo: UserInfo,
    @SerializedName("server_info") val serverInfo: ServerInfo
)
