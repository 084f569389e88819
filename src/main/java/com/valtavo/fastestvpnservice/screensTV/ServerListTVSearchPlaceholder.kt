package com.valtavo.fastestvpnservice.screensTV

import android.content.Context

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

/**
 * Renders the search field label.
 */
class ServerListTVSearchPlaceholder(private val context: Context) {
        @Composable
        operator fun invoke() {
            Text(
                text = context.getString(R.string.search_location),
                style = MaterialTheme.typography.getCustomTypography().titleSmall.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp
                )
            )
        }

    }
