package com.valtavo.fastestvpnservice.screens

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

internal class StartedSignInButtonText(private val context: Context) {

    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text(
            text = context.getString(R.string.signin),
            lineHeight = 15.sp,
            style = MaterialTheme.typography.getCustomTypography().labelMedium
        )
    }
}
