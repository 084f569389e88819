package com.valtavo.fastestvpnservice.utils

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.valtavo.fastestvpnservice.application.App
import de.blinkt.openvpn.core.IOpenVPNServiceInternal

class WireGuardServiceOpenVpnConnection internal constructor() : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        App.mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        Log.d("wg test s tcp wid", "onServiceConnected widget ${App.mService}")
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Log.d("wg test s tcp", "onServiceDisconnected")
        App.mService = null
    }
}
