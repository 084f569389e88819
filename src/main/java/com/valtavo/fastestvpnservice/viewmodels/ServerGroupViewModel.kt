/*
 * Picks out the servers that share a given server's iso and match, ignoring case, the title of the
 * protocol saved in preferences. It then sorts them by server_name and posts the result to
 * mutableLiveData. An empty list is still posted when nothing matches.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

class ServerGroupViewModel(context: Context) : ViewModel() {
    var mutableLiveData = MutableLiveData<ArrayList<Server>>()
    var preferencesHelper = BasePreferenceHelper(context)
    fun getServerGroupList(server: Server, serverList: ArrayList<Server>) {
        val serversList2: ArrayList<Server> = ArrayList()
        for (serverItem in serverList) {
            if (serverItem.iso == server.iso) {
                // The protocol is read from preferencesHelper on each pass, so a server counts
                // only if its protocol string equals that title, ignoring case.
                if (preferencesHelper.protocol.title.equals(serverItem.protocol, ignoreCase = true)
                ) {
                    serversList2.add(serverItem)
                }
            }
        }
        // Lists of zero or one entry are already in order, so the sort is skipped for them.
        if (serversList2.size > 1) {
            serversList2.sortBy { it.server_name }
        }
        mutableLiveData.value = serversList2
    }
}
