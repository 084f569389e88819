package com.valtavo.fastestvpnservice.screensTV.accountScreensAll

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$FavoriteScreenTVKt` {
    internal var `lambda-1`: @Composable () -> Unit = {
        Text(
            text = "Favorite Servers",
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
