package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import kotlinx.coroutines.CoroutineScope

class ServerListViewModelToggleFavTV(
    private val server: Server,
    private val model: ServerListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        server.isFavourited = server.isFavourited != true

        val serverLists = model.preferencesHelper.serverData
        val serverListsGlobal = serverListViewModelSplash._mutableLiveDataGetServersGlobal.value

        val serverIds = model.preferencesHelper.serversId
        val tempServersList = arrayListOf<Int>()
        tempServersList.addAll(serverIds ?: arrayListOf())
        // An id already saved means the server gets unfavourited, otherwise it is saved
        val isFavourited = tempServersList.any { it == server.id }
        if (isFavourited) {
            server.isFavourited = false
            tempServersList.remove(server.id)
        } else {
            server.isFavourited = true
            server.id?.let { tempServersList.add(it) }
        }

        model.preferencesHelper.serversId = tempServersList

        serverLists.forEach {
            val servers = it.servers
            servers?.forEachIndexed { i, serverItem ->
                if (serverItem.id == server.id) {
                    servers[i] = server
                }
            }
        }

        serverListsGlobal?.forEach {
            val servers = it?.servers
            servers?.forEachIndexed { i, serverItem ->
                if (serverItem.id == server.id) {
                    servers[i] = server
                }
            }
        }

        model.preferencesHelper.saveServerData(serverLists)

        model.getFavList()

        serverListsGlobal?.let { model.setCountriesDataTV(it) }
    }

}
