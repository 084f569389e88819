package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

// A product of the "products" answer; identifier is its Play SKU. double is the price as a number, set by the client.
class ProductFeatures(
    @SerializedName("identifier")
    var identifier: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("features")
    var features: ArrayList<Features>? = null,
    var double: Double = 0.0
)
