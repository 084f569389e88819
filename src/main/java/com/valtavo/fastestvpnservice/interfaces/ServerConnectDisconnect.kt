/*
 * Callback pair that reports a server being connected or disconnected.
 */
package com.valtavo.fastestvpnservice.interfaces

interface ServerConnectDisconnect {
    fun onServerConnect()
    fun onServerDisconnect()
}
