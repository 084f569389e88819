package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.valtavo.fastestvpnservice.R

internal class AccountScreenLogoutDialogYesLabel(private val context: Context) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val string = context.getString(R.string.yes)

        Text(
            text = string,
            style = MaterialTheme.typography.labelLarge,
        )
        Log.d("test_button", "RowScope")
    }
}
