package com.valtavo.fastestvpnservice.utils

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.valtavo.fastestvpnservice.application.App
import de.blinkt.openvpn.core.IOpenVPNServiceInternal

class VPNConnectionUtilsTVOpenVpnConnection internal constructor() : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        App.mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        Log.d("test_openvpn", "onServiceConnected: ${App.mService}")
    }

    override fun onServiceDisconnected(name: ComponentName) {
        App.mService = null
        Log.d("test_openvpn", "onServiceDisconnected: ${App.mService}")
    }
}
