package com.valtavo.fastestvpnservice.screensTV.accountScreensAll

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The onServerUnfav callback of a favourite server tile: tells that the server left the favourites.
class FavoritesTVServerRemovedSnackbar(
    private val coroutineScope: CoroutineScope,
    private val snackBarStateRed: SnackbarHostState,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            snackBarStateRed.showSnackbar("Server removed from favorites")
        }
    }
}
