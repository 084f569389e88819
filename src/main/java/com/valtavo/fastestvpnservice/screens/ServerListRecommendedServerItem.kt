package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItem

class ServerListRecommendedServerItem(
    private val items: List<Any>,
    private val navHostController: NavHostController
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index] as Server
        ServerItem(item, navHostController, item.ping)
    }

}
