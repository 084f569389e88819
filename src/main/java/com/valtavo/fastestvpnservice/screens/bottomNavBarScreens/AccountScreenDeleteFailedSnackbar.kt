package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.CoroutineScope

internal class AccountScreenDeleteFailedSnackbar(
    private val snackBarStateRed: SnackbarHostState,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val string2 = context.getString(R.string.something_went_wrong)
        snackBarStateRed.showSnackbar(
            message = string2,
        )
    }
}
