package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class EmailUsSentSnackbarAndClose(
    private val data: DataResponse<Objects>,
    private val navHostController: NavHostController,
    private val snackBarState: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        data.message?.let {
            snackBarState.showSnackbar(it)
        }
        navHostController.popBackStack()
        navHostController.popBackStack()
    }
}
