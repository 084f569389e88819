package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerSpecificItem

// Item content of the server list; selecting a server closes the specific sheet.
class SettingsTVAnySpecificServerItem(
    private val items: List<Server>,
    private val navHostController: NavHostController,
    private val isAnySpecificSheetOpen: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val server = items[index]
        ServerSpecificItem(
            server,
            navHostController,
            remember { { isAnySpecificSheetOpen.value = false } }
        )
    }
}
