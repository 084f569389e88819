package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash

import kotlinx.coroutines.CoroutineScope

internal class SettingsTVAnySpecificSearchActiveChange(
    private val active: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        searchListViewModelSplash.isActiveChange(active, true)
    }
}
