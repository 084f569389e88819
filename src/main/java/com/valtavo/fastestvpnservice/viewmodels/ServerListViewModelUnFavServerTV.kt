package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import kotlinx.coroutines.CoroutineScope

// Toggles the favourite flag of the server and writes the updated server back into the stored and global server lists.
internal class ServerListViewModelUnFavServerTV(
    private val server: Server,
    private val serverListViewModel: ServerListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val localServer = server
        localServer.isFavourited = localServer.isFavourited != true
        val localServerData = serverListViewModel.preferencesHelper.serverData
        val localServerDataGlobal = serverListViewModelSplash._mutableLiveDataGetServersGlobal.value
        val serversID: MutableList<Int>? = serverListViewModel.preferencesHelper.serversId

        val list: ArrayList<Int> = ArrayList()
        if (serversID != null) {
            list.addAll(serversID)
        }
        if (list.isNotEmpty()) {
            list.remove(localServer.id?.toInt())
        }
        serverListViewModel.preferencesHelper.serversId = list


        for (i in localServerData.indices) {
            val countryMultiFalg = localServerData.get(i)
            val servers = countryMultiFalg.servers
            if (servers != null) {
                for (j in servers.indices) {
                    if (servers.get(j).id == localServer.id) {
                        servers.set(j, localServer)
                    }
                }
            }
        }

        if (localServerDataGlobal != null) {
            for (i in localServerDataGlobal.indices) {
                val localServerDataGlobalServer = localServerDataGlobal.get(i)
                if (localServerDataGlobalServer != null) {
                    val servers = localServerDataGlobalServer.servers
                    if (servers != null) {
                        for (j in servers.indices) {
                            if (servers.get(j).id == localServer.id) {
                                servers.set(j, localServer)
                            }
                        }
                    }
                }
            }
        }
        serverListViewModel.preferencesHelper.saveServerData(localServerData)
        serverListViewModel.getFavList()
        localServerDataGlobal?.let { serverListViewModel.setCountriesDataTV(it) }
    }
}
