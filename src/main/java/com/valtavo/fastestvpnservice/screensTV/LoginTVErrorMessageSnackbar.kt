package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class LoginTVErrorMessageSnackbar(
    private val snackBarStateRed: SnackbarHostState,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarStateRed.showSnackbar(message)
    }
}
