package com.valtavo.fastestvpnservice.tv.ui.activity

import java.util.TimerTask

// Switches to an alternative server if the VPN is still not connected while the loader is shown
internal class TvHomeActivityInitAutoDisconnectTimerInlinedScheduleClosure(private val activity: TvHomeActivity) : TimerTask() {
    override fun run() {
        if (!activity.isVPNConnected()) {
            this.activity.runOnUiThread(object : Runnable {
                override fun run() {
                    if (this@TvHomeActivityInitAutoDisconnectTimerInlinedScheduleClosure.activity.dialogConnectLoader != null) {
                        this@TvHomeActivityInitAutoDisconnectTimerInlinedScheduleClosure.activity.connectToAlternativeServer()
                    }
                }
            })
        }
    }
}
