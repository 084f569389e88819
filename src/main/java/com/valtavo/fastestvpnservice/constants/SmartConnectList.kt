package com.valtavo.fastestvpnservice.constants

// The smart-connect choices for callers that import them under their getter name.
fun getSmartConnect(): List<String> = smartConnect
