/*
 * Gson-mapped account product record. Every field is nullable and defaults to null, so an absent
 * key leaves it null. Only productName and identifier are var and can change after parsing.
 * regDate and suspenduntil stay as raw strings.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

/**
 * is_pro is a nullable Boolean, so null for an absent key must be handled apart from false.
 */
class Product(

    @SerializedName("productName")
    var productName: String? = null,

    @SerializedName("productId")
    val productId: Int? = null,

    @SerializedName("serviceId")
    val serviceId: Int? = null,

    @SerializedName("billingCycle")
    val billingCycle: String? = null,

    @SerializedName("regDate")
    val regDate: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("suspenduntil")
    val suspenduntil: String? = null,

    @SerializedName("identifier")
    var identifier: String? = null,

    @SerializedName("is_pro")
    val is_pro: Boolean? = null
)
