package com.valtavo.fastestvpnservice.tv.ui.activity

import com.valtavo.fastestvpnservice.application.App

// Polls the connection state every 500 ms and updates the connect button on the UI thread
internal class TvHomeActivityStatusPollThread(private val activity: TvHomeActivity) : Thread() {
    override fun run() {
        try {
            while (!this.activity.thread!!.isInterrupted()) {
                sleep(500)
                this.activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (App.abortConnection) {
                            App.abortConnection = false
                            if (App.connection_status != 2) {
                                App.CountDown = 1
                            }
                            if (App.connection_status == 2) {
                                try {
                                    this@TvHomeActivityStatusPollThread.activity.stop_vpn()
                                    try {
                                        this@TvHomeActivityStatusPollThread.activity.connectionTimer!!
                                            .cancel()
                                    } catch (e2: Exception) {
                                        e2.printStackTrace()
                                    }
                                    App.ShowDailyUsage = true
                                } catch (e3: Exception) {
                                    e3.printStackTrace()
                                }
                                App.isStart = false
                            }
                        }
                        if (this@TvHomeActivityStatusPollThread.activity.hasFile) {
                            if (App.connection_status == 0) {
                                this@TvHomeActivityStatusPollThread.activity
                                    .toggleConnectionButtonState(false)
                            } else if (App.connection_status == 1) {
                                this@TvHomeActivityStatusPollThread.activity
                                    .enableConnectButton
                            } else if (App.connection_status == 2) {
                                this@TvHomeActivityStatusPollThread.activity
                                    .toggleConnectionButtonState(true)
                            } else if (App.connection_status == 3) {
                                this@TvHomeActivityStatusPollThread.activity
                                    .toggleConnectionButtonState(true)
                            }
                        }
                    }
                })
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
