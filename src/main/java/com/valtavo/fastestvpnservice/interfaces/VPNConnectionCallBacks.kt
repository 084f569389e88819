/*
 * Five no-argument callbacks, one per VPN connection event an implementer reacts to.
 */
package com.valtavo.fastestvpnservice.interfaces

interface VPNConnectionCallBacks {

    fun onVpnConnecting()
    fun onVpnConnected()
    fun onVpnDisconnected()
    fun onGetIp()
    fun onServerNotResponding()
}
