package com.valtavo.fastestvpnservice.ui.activity

import android.os.Bundle

import com.valtavo.fastestvpnservice.application.App

public class HomeActivityStatusPollThread(activity: HomeActivity) : Thread() {
   public val activity: HomeActivity

   init {
      this.activity = activity
   }

   // Polls the connection state every 500 ms and refreshes the UI on the main thread
   public override fun run() {
      try {
         while (!this.activity.thread!!.isInterrupted()) {
            Thread.sleep(500L)
            this.activity.runOnUiThread(Runnable {
               if (App.abortConnection) {
                  App.abortConnection = false
                  if (App.connection_status != 2) {
                     App.CountDown = 1L
                  }

                  if (App.connection_status == 2) {
                     try {
                        this.activity.stop_vpn()

                        try {
                           this.activity.connectionTimer!!.cancel()
                        } catch (e: Exception) {
                           val bundle: Bundle = Bundle()
                           bundle.putString("device_id", App.device_id)
                           bundle.putString("exception", "MA7" + e)
                           this.activity.mFirebaseAnalytics!!.logEvent("app_param_error", bundle)
                        }

                        App.ShowDailyUsage = true
                     } catch (e: Exception) {
                        val bundle: Bundle = Bundle()
                        bundle.putString("device_id", App.device_id)
                        bundle.putString("exception", "MA8" + e)
                        this.activity.mFirebaseAnalytics!!.logEvent("app_param_error", bundle)
                     }

                     App.isStart = false
                  }
               }

               if (this.activity.hasFile) {
                  if (App.connection_status == 0) {
                     this.activity.toggleConnectionButtonState(false)
                     this.activity.toggleConnectRipple(false)
                  } else if (App.connection_status == 1) {
                     this.activity.toggleConnectRipple(true)
                  } else if (App.connection_status == 2) {
                     this.activity.toggleConnectionButtonState(true)
                  } else if (App.connection_status == 3) {
                     this.activity.toggleConnectionButtonState(true)
                  }
               }
            })
         }
      } catch (e: InterruptedException) {
         e.printStackTrace()
      }

   }
}
