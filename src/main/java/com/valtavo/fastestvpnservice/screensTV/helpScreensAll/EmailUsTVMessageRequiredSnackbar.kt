package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class EmailUsTVMessageRequiredSnackbar(
    private val snackBarStateRed: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarStateRed.showSnackbar("The message field is required.")
    }
}
