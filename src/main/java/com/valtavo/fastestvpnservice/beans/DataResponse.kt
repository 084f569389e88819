/*
 * Gson-mapped API reply: a required status flag, an optional message and a nullable payload of
 * type T.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

data class DataResponse<T>
    (
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("message")
    var message: String?=null,
    @SerializedName("data")
    var data: T?=null
)
