/*
 * Holds the data, status, message and result code of a server reply, or a throwable when the
 * request failed.
 */
package com.valtavo.fastestvpnservice.repository.RetrofitUtils

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The string argument is never read, so fields keep their defaults until something assigns them.
 */
class ResponseWrapper(response: String) {
    /**
     * Reading data or message before assignment throws, because both are lateinit.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: JsonElement

    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("message")
    @Expose
    lateinit var message: String

    @SerializedName("resCode")
    @Expose
    var resCode: Int = 0

    var throwable: Throwable? = null

    /**
     * Builds a wrapper that carries only the failure, leaving status false and resCode zero.
     */
    constructor(throwable: Throwable) : this(response = "") {
        this.throwable = throwable
    }
}
