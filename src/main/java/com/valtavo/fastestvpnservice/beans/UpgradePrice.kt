/*
 * Data class holding a title with its subtitle, both mutable strings.
 */
package com.valtavo.fastestvpnservice.beans

data class UpgradePrice(
    var title: String,
    var subTitle: String,
)
