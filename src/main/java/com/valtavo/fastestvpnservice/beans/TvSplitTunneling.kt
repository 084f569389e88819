/*
 * Holds an app's id, name, icon and package name.
 */
package com.valtavo.fastestvpnservice.beans

import android.graphics.drawable.Drawable

/**
 * The icon comes before the package name here, so positional calls must follow this order.
 */
class TvSplitTunneling(
    var appId: Int,
    var appNames: String,
    var appIcons: Drawable,
    var appPackageName: String,
)
