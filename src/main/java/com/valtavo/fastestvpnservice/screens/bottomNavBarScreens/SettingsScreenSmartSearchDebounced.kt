package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log

import androidx.compose.runtime.MutableState

import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SettingsScreenSmartSearchDebounced(
    private val searchText: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("test_search_logic", "LaunchedEffect ${searchText.value}")

        // Debounce typed queries; an empty query reloads the full list at once
        val delayMs = if (searchText.value.isEmpty()) 0L else 300L

        delay(delayMs)
        searchListViewModelSplash.getCountries(searchText.value.let {
            it.ifEmpty {
                "settings_screen"
            }
        }, true)
    }
}
