package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.SearchServerItemTV

class AnySpecificTVSearchResultItem(
    private val items: List<Any>,
    private val navHostController: NavHostController?
) {
    @Composable
    operator fun invoke(LazyItemScope: LazyItemScope, index: Int) {
        SearchServerItemTV(
            (items[index] as Server),
            navHostController!!,
            (items[index] as Server).ping
        )
    }
}
