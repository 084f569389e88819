package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

// The "data" of the validate answer.
data class TokenResponse(
    @SerializedName("token")
    val token: String? = null
)
