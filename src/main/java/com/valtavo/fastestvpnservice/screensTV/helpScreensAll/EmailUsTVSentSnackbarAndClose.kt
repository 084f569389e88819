package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class EmailUsTVSentSnackbarAndClose(
    private val data: DataResponse<Objects>,
    private val navHostController: NavHostController,
    private val snackBarState: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        data.message?.let { snackBarState.showSnackbar(it) }
        navHostController.popBackStack()
        navHostController.popBackStack()
    }
}
