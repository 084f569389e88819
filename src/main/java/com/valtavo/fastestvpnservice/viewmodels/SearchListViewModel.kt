/*
 * Backs a server search by filtering the cached all-servers list held by serverListViewModelSplash
 * against a query. The result, with favourite flags taken from saved server ids, goes to a
 * LiveData for the search list and a StateFlow for the settings screen. Typing goes through
 * debounceSearch, which waits 500 ms and filters only the latest text, while searchTextChange
 * filters at once. Both lists are filled once at construction.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SearchListViewModel(context: Context, serverListViewModel: ServerListViewModel,splashViewModel:SplashViewModel) : ViewModel() {
    private var serverListViewModel: ServerListViewModel = serverListViewModel
    private var splashViewModel: SplashViewModel = splashViewModel

    private var debounceJob: Job? = null
    private var _searchText = MutableLiveData("")
    var searchText: LiveData<String> = _searchText

    private var _isActive = MutableLiveData(false)
    var isActive: LiveData<Boolean> = _isActive
    /**
     * Declared before the two list fields because property initializers run in order and both of
     * them call getCountries, which reads this helper.
     */
    val basePreferenceHelper = BasePreferenceHelper(context)

    private var _countriesList: MutableLiveData<ArrayList<Server>> =
        MutableLiveData(getCountries(""))
    var countriesList: LiveData<ArrayList<Server>> = _countriesList

    private var _countriesListSettings: MutableStateFlow<ArrayList<Server>> =
        MutableStateFlow(getCountries("settings_screen"))
    var countriesListSettings: StateFlow<ArrayList<Server>> = _countriesListSettings

    fun searchTextChange(text: String) {
        getCountries(text, true)
    }
    fun setCountriesListEmpty(){
        val list=ArrayList<Server>()
        _countriesList.value=list
    }

    suspend fun isActiveChange(state: Boolean, isFromSettings: Boolean = false) {
        _isActive.value = state
    }

    /**
     * Typing "ge" then "ger" within 500 ms cancels the first job, so only "ger" is filtered. The
     * text is set on the calling thread, which must be main for a LiveData value. The filter
     * switches to Main because it writes LiveData.
     */
    fun debounceSearch(text: String, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) {
        debounceJob?.cancel()
        _searchText.value = text
        debounceJob = scope.launch {
            delay(500L)
            // Skips the filter if a newer text was set while this job slept but before it was
            // cancelled.
            if (_searchText.value == text) {
                withContext(Dispatchers.Main) {
                    getCountries(text, true)
                }
            }
        }
    }


    /**
     * Matches text case-insensitively as a substring of country, server_name, name or iso. Each
     * server is added at most once, since the checks are else-if branches. With isReturn it also
     * publishes the result to both lists.
     */
    fun getCountries(text: String, isReturn: Boolean = false): ArrayList<Server> {
        val server = basePreferenceHelper.serverData

        val listSRV = ArrayList<Server>()
        var filtersArray = ArrayList<Server>()
        var filtersArray_settings = ArrayList<Server>()
        var filtersArray_empty = ArrayList<Server>()
        val serverIdList = basePreferenceHelper.serversId

        server.forEach {
            it.servers?.forEachIndexed { ind, element ->
                listSRV.add(ind, element)
            }
        }


        val respData = serverListViewModelSplash.liveDataAllServers.value

        if (respData != null) {
            serverListViewModelSplash.filterServersAllCategory(
                respData,
                listSRV
            )
        }


        if (respData != null) {
            for (it in respData) {

                if (it?.country?.lowercase()?.contains(text.lowercase()) == true) {
                    filtersArray.add(it)
                } else if (it?.server_name?.lowercase()?.contains(text.lowercase()) == true) {
                    filtersArray.add(it)
                } else if (it?.name?.lowercase()?.contains(text.lowercase()) == true) {
                    filtersArray.add(it)
                } else if (it?.iso?.lowercase()?.contains(text.lowercase()) == true) {
                    filtersArray.add(it)
                }
            }
        }

        if (respData != null) {
                if (respData.size > 1) {
                    // Sorts the shared list in place after filtering. filtersArray therefore keeps
                    // the earlier order, while the settings fallback returns this sorted list.
                    respData.sortBy { it?.server_name }

                }
        }

        // An empty query yields an empty list; with no matches only the settings screen falls back to all servers
        if (text != "") {
            if (filtersArray.size <= 0)
                if (text != "settings_screen") {
                    filtersArray = filtersArray_empty
                } else {
                    filtersArray = respData ?: filtersArray_settings
                }
        } else {
            filtersArray = filtersArray_empty
        }

        filtersArray.forEach {
            // The flag is written on the shared Server objects, so it also shows in the cached
            // all-servers list.
            if (serverIdList != null && serverIdList.any { item -> item == it.id }) {
                it.isFavourited = true
            } else {
                it.isFavourited = false
            }
        }

        if (isReturn) {
            // Both observers receive the same list instance.
            _countriesList.value = filtersArray
            _countriesListSettings.value = filtersArray
        }
        Log.d("test_search_Servers", "filtersArray = ${filtersArray.size}")
        return filtersArray
    }
}
