package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class EmailUsScreenTVShowHeaderEUTVClosure1x2x1(
    private val snackBarStateRed: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarStateRed.showSnackbar("The message field is required.")
    }
}
