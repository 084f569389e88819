package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

// The account's WireGuard interface: its address and private key.
data class WireGuard(
    @SerializedName("ip")
    val ip: String? = null,
    @SerializedName("key")
    val key: String? = null
)
