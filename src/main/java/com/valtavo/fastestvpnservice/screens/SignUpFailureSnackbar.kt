package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class SignUpFailureSnackbar(
    private val state: SnackbarHostState,
    private val message: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.showSnackbar(message)
    }
}
