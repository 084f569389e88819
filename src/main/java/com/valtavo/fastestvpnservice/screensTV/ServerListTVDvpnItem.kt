package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItemTV

class ServerListTVDvpnItem(private val items: List<Server>,private val navHostController: NavHostController) {
                @Composable
                operator fun invoke(scope: LazyItemScope, index: Int) {
                    val item = items[index]
                    ServerItemTV(
                        server = item,
                        navHostController = navHostController,
                        ping = item.ping
                    )
                }
            }
