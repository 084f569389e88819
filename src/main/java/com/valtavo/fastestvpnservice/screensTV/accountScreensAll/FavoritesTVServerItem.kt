package com.valtavo.fastestvpnservice.screensTV.accountScreensAll

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.FavoriteServerItemTV
import kotlinx.coroutines.CoroutineScope

// Renders one favourite server row of the lazy list
class FavoritesTVServerItem(
    private val items: List<Server>,
    private val navHostController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val snackBarStateRed: SnackbarHostState,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val it = items[index]
        FavoriteServerItemTV(
            it, navHostController, it.ping,
            FavoritesTVServerRemovedSnackbar(coroutineScope, snackBarStateRed, context)
        )
    }
}
