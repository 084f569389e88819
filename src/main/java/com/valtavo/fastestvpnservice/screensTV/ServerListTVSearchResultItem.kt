package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItemTV

class ServerListTVSearchResultItem(
    private val items: List<Any>,
    private val navHostController: NavHostController
){

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val server = (items[index])as Server
        ServerItemTV(server, navHostController, server.ping)
    }
}
