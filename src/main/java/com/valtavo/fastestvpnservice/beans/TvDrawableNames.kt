/*
 * Mutable holder pairing an app's id, name and package with its icon.
 */
package com.valtavo.fastestvpnservice.beans

import android.graphics.drawable.Drawable

/**
 * Plain class, not data, so two instances compare equal only if identical.
 */
class TvDrawableNames(
    var appId: Int,
    var appNames: String,
    var appPackageName: String,
    var appIcons: Drawable,
)
