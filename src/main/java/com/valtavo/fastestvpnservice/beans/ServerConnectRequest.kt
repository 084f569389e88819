package com.valtavo.fastestvpnservice.beans

/**
 * Request carrying the current traffic [network] values and a per-protocol
 * connection [count] snapshot (see [Count]).
 */
data class ServerConnectRequest(
    val network: Network,
    val count: Count
)
