package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.DataResponse
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class ChangePasswordScreenSuccessSnackbarAndBack(
    private val response: DataResponse<Objects>,
    private val controller: NavHostController,
    private val snackBarState: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        response.message?.let {
            snackBarState.showSnackbar(it)
        }
        controller.popBackStack()
    }
}
