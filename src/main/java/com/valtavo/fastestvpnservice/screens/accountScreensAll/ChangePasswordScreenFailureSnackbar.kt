package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class ChangePasswordScreenFailureSnackbar(
    private val response: DataResponse<Objects>,
    private val snackBarState: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        response.message?.let {
            snackBarState.showSnackbar(it)
        }
    }
}
