package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

internal class LoginTVEmailLabel(
    private val context: Context)
{
    @Composable
    operator fun invoke()
    {
        val fontStyle = MaterialTheme.typography.getCustomTypography().bodyLarge
        Text(
            text = context.getString(R.string.email),
            style = fontStyle
        )
    }
}
