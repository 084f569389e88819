package com.valtavo.fastestvpnservice.beans

/**
 * Server-wide alert payload.
 */
data class MetaServerAlert(
    val status: Int?,
    val body: String?
)
