/*
 * Gson-mapped group of servers under one name; an absent "servers" key leaves the list null rather
 * than empty.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ServerData(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("servers")
    var servers: ArrayList<Server>? = null
)
