package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class HomeScreenUnstableConnectionSnackbar(
    private val snackBarStateRed: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarStateRed.showSnackbar("Your internet connection appears to be unstable.")
    }
}
