/*
 * Decides whether the current screen counts as a tablet from its width in dp.
 */
package com.valtavo.fastestvpnservice.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // A width of exactly 840 dp is not a tablet.
    return screenWidthDp > 840
}
