/*
 * Gson model of an account; each SerializedName key matches its property name.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class User (
    @SerializedName("firstname")
    var firstname: String? = null,
    @SerializedName("lastname")
    val lastname: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("countrycode")
    val countrycode: Any? = null,
    @SerializedName("phonenumber")
    val phonenumber: String? = null,
    @SerializedName("countryname")
    val countryname: Any? = null,
    @SerializedName("uniqueid")
    val uniqueid: String? = null,
    @SerializedName("subscription")
    val subscription: Boolean = false
)
