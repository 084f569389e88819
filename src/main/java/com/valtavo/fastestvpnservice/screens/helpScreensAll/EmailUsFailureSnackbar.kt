package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class EmailUsFailureSnackbar(
    private val data: DataResponse<Objects>,
    private val snackBarStateRed: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        data.message?.let {
            snackBarStateRed.showSnackbar(it)
        }
    }
}
