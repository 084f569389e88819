package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.FavoriteServerItem

class FavoriteServersScreenServerRow(
    private val items: List<Server>,
    private val navHostController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        FavoriteServerItem(
            item,
            navHostController, item.ping
        )
    }

}
