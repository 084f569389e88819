package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

// The "data" of the authenticate / signup answers: the account, its product and the server list.
data class UserResponse(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("userinfo")
    val userinfo: User? = null,
    @SerializedName("product")
    val product: Product? = null,
    @SerializedName("wg")
    val wireguard: WireGuard? = null,
    @SerializedName("enabled_protocols")
    val enabled_protocols: ArrayList<String> = ArrayList(),
    @SerializedName("available_protocols")
    val available_protocols: ArrayList<String> = ArrayList(),
    @SerializedName("servers")
    val servers: ArrayList<ServerData>? = null
)
