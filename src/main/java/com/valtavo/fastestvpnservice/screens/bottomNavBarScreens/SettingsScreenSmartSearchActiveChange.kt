package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash

import kotlinx.coroutines.CoroutineScope

class SettingsScreenSmartSearchActiveChange(
    private val active: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        searchListViewModelSplash.isActiveChange(active, true)
    }
}
