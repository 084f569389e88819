/*
 * Holds a geolocation lookup response that Gson fills by matching each @SerializedName key to a
 * property. Every field is nullable and defaults to null, so a key missing from the JSON leaves
 * that field null.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "lat" lands in the property spelled latitute and "lon" lands in longitude, so
 * Kotlin code must use those names.
 */
class IpInfo(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("country")
    var country: String? = null,

    @SerializedName("countryCode")
    var countryCode: String? = null,

    @SerializedName("region")
    var region: String? = null,

    @SerializedName("regionName")
    var regionName: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("timezone")
    var timezone: String? = null,

    @SerializedName("query")
    var query: String? = null,

    @SerializedName("zip")
    var zip: String? = null,

    @SerializedName("lat")
    var latitute: Double? = null,

    @SerializedName("lon")
    var longitude: Double? = null
)
