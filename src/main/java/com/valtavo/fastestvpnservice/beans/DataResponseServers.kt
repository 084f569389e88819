/*
 * Like DataResponse but adds optional product and WireGuard sections plus enabled and available
 * protocol name lists; T types the data payload.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

data class DataResponseServers<T>(
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("message")
    var message: String?=null,

    @SerializedName("product")
    val product: Product?=null,

    @SerializedName("wg")
    val wireguard: WireGuard?=null,

    @SerializedName("enabled_protocols")
    var enabled_protocols: ArrayList<String>,
    @SerializedName("available_protocols")
    var available_protocols: ArrayList<String>,
    @SerializedName("data")
    var data: T?=null
)
