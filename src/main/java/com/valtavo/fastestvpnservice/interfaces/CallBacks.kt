/*
 * Receives a chosen Server and a chosen Protocol, each through its own method.
 */
package com.valtavo.fastestvpnservice.interfaces

import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server

interface CallBacks {
    fun onServerSelected(server: Server)
    fun onChangeProtocol(protocol: Protocol)
}
