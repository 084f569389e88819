package com.valtavo.fastestvpnservice.screens

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class ForgotPasswordSuccessSnackbarAndBack(
    val data: DataResponse<Objects>,
    val navHostController: NavHostController,
    val snackBarState: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        data.message?.let { snackBarState.showSnackbar(it) }
        navHostController.popBackStack()
    }
}
