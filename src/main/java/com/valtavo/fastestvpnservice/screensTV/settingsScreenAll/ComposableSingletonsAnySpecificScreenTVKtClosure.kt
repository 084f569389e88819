/*
 * Draws the search3x drawable as a fixed 20 by 20 dp Material 3 icon, tinted with the theme's
 * primary color, whenever the object is called like a function.
 */
package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.valtavo.fastestvpnservice.R

internal object ComposableSingletonsAnySpecificScreenTVKtClosure {

    @Composable
    operator fun invoke() {
        // The tint replaces the drawable's own colors, so the icon follows theme changes.
        Icon(
            painter = painterResource(id = R.drawable.search3x),
            contentDescription = "Email Logo",
            modifier = Modifier.size(20.dp, 20.dp),
            tint = MaterialTheme.colorScheme.primary

        )
    }
}
