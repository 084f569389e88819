/*
 * Mutable pair of a Wi-Fi network name and whether it is added.
 */
package com.valtavo.fastestvpnservice.beans

data class AutoConnectModel(
    var wifiName: String,
    var isAdded: Boolean
)
