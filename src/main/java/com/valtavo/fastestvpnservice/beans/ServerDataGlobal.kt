/*
 * Same name and server list shape as ServerData but without Gson annotations, plus a country_sort
 * that defaults to 0.
 */
package com.valtavo.fastestvpnservice.beans

import java.util.ArrayList

class ServerDataGlobal(
    var name: String? = null,
    var servers: ArrayList<Server>? = null,

    var country_sort: Int = 0
)
