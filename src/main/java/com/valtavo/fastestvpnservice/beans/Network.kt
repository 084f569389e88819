package com.valtavo.fastestvpnservice.beans

/**
 * Download/upload traffic values, kept as `String`.
 */
data class Network(
    val download: String,
    val upload: String
)
