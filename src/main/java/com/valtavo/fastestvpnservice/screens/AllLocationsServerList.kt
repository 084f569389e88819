package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.customItems.CountryItem
import com.valtavo.fastestvpnservice.customItems.ServerItem

// One page of "All locations": the servers of server group `tabIndex` (as ServerListViewModel.setCountryData groups
// them). In the "Servers" group each country row opens its own servers; other groups list their servers.
@Composable
fun AllLocationsServerList(tabIndex: Int, navHostController: NavHostController) {
    val groups = serverListViewModelSplash.liveDataGetServersGlobal.collectAsState().value
    val group = groups.getOrNull(tabIndex)
    if (group != null) {
        val isCountryGroup = group.name?.lowercase() == "servers"
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(group.servers ?: arrayListOf()) { server ->
                val countryServers =
                    if (isCountryGroup) serversGroupListGlobal.firstOrNull { it.name == server.country }?.servers
                    else null
                if (countryServers != null && countryServers.size > 1) {
                    CountryItem(server, navHostController, countryServers)
                } else {
                    ServerItem(server, navHostController, server.ping)
                }
            }
        }
    }
}
