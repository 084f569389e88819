/*
 * Holds two composable lambdas with a RowScope receiver, so they can only run inside a row; each
 * shows a label in the custom typography's labelMedium style and writes a debug log line.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

object `ComposableSingletons$StartedScreen` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = "Sign In",
            style = androidx.compose.material3.MaterialTheme.typography.getCustomTypography().labelMedium
        )
        android.util.Log.d("test_button", "RowScope")
    }

    /**
     * This logs the same tag and message as lambda_1, so the log does not show which label was
     * composed.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = "Sign Up",
            style = androidx.compose.material3.MaterialTheme.typography.getCustomTypography().labelMedium
        )
        android.util.Log.d("test_button", "RowScope")
    }
}
