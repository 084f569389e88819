package com.valtavo.fastestvpnservice.tv.ui.activity

import android.os.CountDownTimer
import com.valtavo.fastestvpnservice.application.App

internal class TvHomeActivityConnectToggle(private val activity: TvHomeActivity) : Runnable {
    override fun run() {
        if (!App.isStart) {
            if (this.activity.hasFile && this.activity.sessionManager
                    .getServerObject() != null && this.activity.hasInternetConnection()
            ) {
                try {
                    this.activity.start_vpn()

                    App.CountDown = 30
                    try {
                        this.activity.connectionTimer = object : CountDownTimer(32000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                App.CountDown--
                                if (App.connection_status == 2) {
                                    this@TvHomeActivityConnectToggle.activity.connectionTimer!!.cancel()
                                    val sharedPreferences = activity.getSharedPreferences(
                                        "settings_data", 0
                                    )
                                    val editor = sharedPreferences.edit()
                                    editor.putString(
                                        "connection_time",
                                        App.CountDown.toString()
                                    )
                                    editor.apply()
                                    val l = App.CountDown
                                    val i =
                                        if (l < 20) -1 else if (l == 20L) 0 else 1
                                }
                                if (App.CountDown <= 30) {
                                    this@TvHomeActivityConnectToggle.activity.enableConnectButton = true
                                }
                                if (App.CountDown <= 1) {
                                    this@TvHomeActivityConnectToggle.activity.connectionTimer!!.cancel()
                                    try {
                                        this@TvHomeActivityConnectToggle.activity.stop_vpn()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    App.isStart = false
                                }
                            }

                            override fun onFinish() {
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    this.activity.connectionTimer!!.start()
                    this.activity.enableConnectButton = false
                    App.isStart = true
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        } else {
            activity.showDisconnectDialog()
        }
    }
}
