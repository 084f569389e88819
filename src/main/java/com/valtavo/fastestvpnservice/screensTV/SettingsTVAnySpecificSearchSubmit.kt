package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash

import kotlinx.coroutines.CoroutineScope

internal class SettingsTVAnySpecificSearchSubmit : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        searchListViewModelSplash.isActiveChange(false, true)
    }
}
