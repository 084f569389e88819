package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class ServerListViewModelReportDownServers(
    private val downServersList: AtomicReference<ArrayList<Server>?>,
    private val model: ServerListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        downServersList.get()!!.forEach {
            val dns = it.dns ?: ""
            model.serversAlert(dns, it.protocol ?: "")
        }

    }
}
