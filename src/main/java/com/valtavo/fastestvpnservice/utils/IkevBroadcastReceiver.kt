/*
 * Turns four VPN state broadcast actions into a numeric App.connection_status and forwards each
 * one to MainActivity's static connection callbacks. Connected stores 2, connecting stores 1,
 * disconnected stores 0 and server-not-responding stores 4. VPNConnectionUtilWidget reads the same
 * field to decide whether to start or stop the tunnel. Null intents, null actions and any other
 * action are ignored.
 */
package com.valtavo.fastestvpnservice.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.valtavo.fastestvpnservice.activities.MainActivity

import com.valtavo.fastestvpnservice.application.App

class IkevBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action != null) {
            intent.action?.let {
                when(it) {
                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> {
                        Log.d("vpnConnectionCall ip w", "ACTION_VPN_CONNECTED rec")
                        App.connection_status = 2
                        // The safe call skips notification when no callbacks are registered, but
                        // the status is still stored.
                        MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> {
                        Log.d("vpnConnectionCall ip w", "ACTION_VPN_CONNECTING rec")
                        App.connection_status = 1
                        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED" -> {
                        Log.d("vpnConnectionCall ip w", "ACTION_VPN_DISCONNECTED rec")
                        App.connection_status = 0
                        MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                        // Only the disconnected case also asks the callbacks to fetch the IP,
                        // after the disconnect notice.
                        MainActivity.vpnConnectionCallBacks?.onGetIp()
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING" -> {
                        Log.d("vpnConnectionCall ip w", "ACTION_VPN_SERVER_NOT_RESPONDING rec")
                        App.connection_status = 4
                        MainActivity.vpnConnectionCallBacks?.onServerNotResponding()
                    }
                }
            }
        }
    }
}
