package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class ForgotPasswordFailureSnackbar(
    val data: DataResponse<Objects>,
    val snackBarStateRed: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        data.message?.let { snackBarStateRed.showSnackbar(it) }
    }
}
