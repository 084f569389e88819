package com.valtavo.fastestvpnservice.interfaces

// Asks the home screen to stop the VPN when the user logs out.
interface onLogoutDisconnectCallBack {
    fun onLogoutDisconnect()
}
