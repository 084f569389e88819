package com.valtavo.fastestvpnservice.beans

// The server-list sort choices for callers that import them under their getter name.
fun getFilterList(): List<String> = filterList
