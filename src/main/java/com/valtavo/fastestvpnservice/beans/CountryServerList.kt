/*
 * Groups a country name, an integer icon and a nullable list of ServerList entries.
 */
package com.valtavo.fastestvpnservice.beans

data class CountryServerList(val country: String,val icon: Int,val server: List<ServerList>?)
