/*
 * Icon-free holder for an app's id, name and package name.
 */
package com.valtavo.fastestvpnservice.beans

/**
 * Not a data class, so equals falls back to reference identity.
 */
class TvEnableApps(
    var appId: Int,
    var appNames: String,
    var appPackageName: String,
)
