package com.valtavo.fastestvpnservice.beans

/**
 * Connection counts keyed by VPN protocol.
 *
 * Every field is a `String`.
 */
data class Count(
    val ikev: String,
    val udp: String,
    val tcp: String,
    val wg: String,
    val ssl: String,
    val pptp: String,
    val l2tp: String
)
