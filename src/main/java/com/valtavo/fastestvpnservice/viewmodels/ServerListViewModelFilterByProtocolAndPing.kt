package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal class ServerListViewModelFilterByProtocolAndPing
constructor(
    private val data: ArrayList<ServerData>,
    private val model: ServerListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var allServers = arrayListOf<Server>()
        var upServers = arrayListOf<Server>()
        var pingedServers = arrayListOf<Server>()

        data.map { dataItem ->
            dataItem.servers?.let { allServers.addAll(it) }
        }

        /*sort  list by sort id*/
        allServers!!.sortWith(object : Comparator<Server> {
            override fun compare(obj0: Server, obj1: Server): Int {
                return obj0!!.country_sort.compareTo(obj1!!.country_sort)
            }
        })

        /* filter by protocol */
        val listByProtocol = allServers!!.filter {
            it.protocol.equals(model.preferencesHelper.protocol.title, ignoreCase = true)
        }

        if (listByProtocol.isNotEmpty()) {

            var count = 0
            var countDownServer = 0
            var size = listByProtocol.size
            val downServers = AtomicReference<ArrayList<Server>?>(arrayListOf())
            listByProtocol.forEachIndexed { _, itemList ->

                // called once per server; the lists are published when every server has replied
                model.calculatePing(itemList) { ping ->
                    itemList.ping = ping
                    pingedServers.add(itemList)
                    if (ping >= 5) {
                        upServers.add(itemList)
                    } else {
                        // WFH/Work From Home exception
                        if ((itemList?.server_name?.lowercase()?.contains("wfh", ignoreCase = true) == true)) {
                            Log.d("test_ping_Servers", "1 downServers: ${itemList.server_name} , ${itemList.ping} ms")
                            upServers.add(itemList)
                        } else {
                            downServers.get()!!.add(itemList)
                            countDownServer++
                            data.forEach { serverDataListItem ->
                                serverDataListItem.servers?.removeAll { it.dns == itemList.dns }
                            }
                        }
                    }
                    count++
                    if (count == size) {
                        Log.d("test_ping_Servers", "downServers size: $countDownServer")

                        if (countDownServer > 3) {
                            model._isDownServers.value = true
                            model.mutableLiveDataAllServers.value = ArrayList<Server>(pingedServers)
                        } else {
                            model.preferencesHelper.saveServerData(data)
                            model.mutableLiveDataAllServers.value = ArrayList<Server>(upServers)
                            model.viewModelScope.launch(
                                Dispatchers.IO,
                                block = ServerListViewModelReportDownServers(downServers, model)
                            )
                        }
                    }
                }
            }
        }
    }
}
