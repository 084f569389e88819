package com.valtavo.fastestvpnservice.tv.ui.activity

import java.util.TimerTask

// Switches to an alternative server if the VPN is still not connected while the loader is shown
internal class TvHomeActivityConnectTimeoutTask(private val activity: TvHomeActivity) : TimerTask() {
    override fun run() {
        if (!activity.isVPNConnected()) {
            this.activity.runOnUiThread(object : Runnable {
                override fun run() {
                    if (this@TvHomeActivityConnectTimeoutTask.activity.dialogConnectLoader != null) {
                        this@TvHomeActivityConnectTimeoutTask.activity.connectToAlternativeServer()
                    }
                }
            })
        }
    }
}
