package com.valtavo.fastestvpnservice.beans

// A server row of a CountryServerList.
data class ServerList(val name: String, val icon: Int)
