package com.valtavo.fastestvpnservice.screens

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

internal class SignUpPasswordLabel(private val context: Context) {
    @Composable
    operator fun invoke() {
        Text(
            text = context.getString(R.string.password),
            style = MaterialTheme.typography.getCustomTypography().bodyLarge,
        )
    }
}
