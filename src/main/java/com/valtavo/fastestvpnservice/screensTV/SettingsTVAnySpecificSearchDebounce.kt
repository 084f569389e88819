package com.valtavo.fastestvpnservice.screensTV

import android.util.Log

import androidx.compose.runtime.MutableState

import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Debounces the search query; an empty query loads the default list without delay.
internal class SettingsTVAnySpecificSearchDebounce(
    private val searchText: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("test_search_logic", "LaunchedEffect ${searchText.value}")
        delay(if (searchText.value.isEmpty()) 0L else 300L)
        val q = if (searchText.value.isEmpty()) "settings_screen" else searchText.value
        searchListViewModelSplash.getCountries(q, true)
    }
}
