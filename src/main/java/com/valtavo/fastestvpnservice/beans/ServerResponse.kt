package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

// Answer carrying a list of server groups.
class ServerResponse(
    @SerializedName("status")
    var status: Boolean = false,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: ArrayList<ServerData>? = null
)
