/*
 * Captures the full generic type DataResponseServers<ArrayList<ServerData>> so that Gson can parse
 * a server response with its nested element type intact.
 */
package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.ServerData

class ServerDataResponseType internal constructor() : TypeToken<DataResponseServers<ArrayList<ServerData>>>() {}
