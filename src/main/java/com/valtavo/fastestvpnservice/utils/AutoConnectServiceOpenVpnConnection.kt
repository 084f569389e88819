package com.valtavo.fastestvpnservice.utils

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.valtavo.fastestvpnservice.application.App
import de.blinkt.openvpn.core.IOpenVPNServiceInternal

class AutoConnectServiceOpenVpnConnection internal constructor() : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        App.mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        Log.d("auto_conn tcp osc", "onServiceConnected widget ${App.mService}")
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Log.d("auto_conn tcp osd", "onServiceDisconnected")
        App.mService = null
    }
}
