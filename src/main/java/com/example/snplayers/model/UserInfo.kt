/*
 * Gson model of the login answer's account block; expiry and the connection limit arrive as
 * strings.
 */
package com.example.snplayers.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("status") val status: String?,
    @SerializedName("exp_date") val expDate: String?,
    @SerializedName("max_connections") val maxConnections: String?
)

class ServerInfo
