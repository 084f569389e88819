package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server
import kotlinx.coroutines.CoroutineScope

class ServerListViewModelFilterAllCategory(
    private val serverlist: ArrayList<Server>,
    private val allServers: ArrayList<Server>,
    private val model: ServerListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        serverlist.sortBy { it.country_sort }
        var allserverList = serverlist.filter {
            it.protocol.equals(model.preferencesHelper.protocol.title, true)
        }
        // Fall back to all servers of the protocol and refresh their ping
        if (allserverList.isEmpty()) {
            allserverList = allServers.filter {
                it.protocol.equals(model.preferencesHelper.protocol.title, true)
            }
            allserverList.forEach { lambda_server ->
                model.calculatePing(lambda_server) {
                    lambda_server.ping = it
                }
            }
        }
        val filterData1 = allserverList.distinctBy { it.server_name }.toCollection(ArrayList())
        if (filterData1.size > 1) {
            filterData1.sortWith(ServerNameComparator<Server>())
        }
        model.mutableLiveDataAllServers.value = filterData1
    }
}
