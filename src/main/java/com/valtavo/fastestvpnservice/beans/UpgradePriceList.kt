package com.valtavo.fastestvpnservice.beans

/**
 * The price and validity are kept as strings, so no arithmetic happens here; equals compares all
 * six fields.
 */
data class UpgradePriceList(
    var title: String,
    var description: String,
    var price: String,
    var validity: String,
    var isEnabled: Boolean,
    var intValue: Int
)
