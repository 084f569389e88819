package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerSpecificItem

class SettingsScreenSmartServerRow(
    private val items: List<Any?>,
    private val navHostController: NavHostController,
    private val isAnySpecificSheetOpen: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val server = items[index] as Server
            ServerSpecificItem(
                server,
                navHostController,
                remember { CloseSpecificSheetAction(isAnySpecificSheetOpen) },
            )
    }
}
