package com.valtavo.fastestvpnservice.ui.activity

import android.content.SharedPreferences
import android.os.CountDownTimer
import android.widget.LinearLayout

import com.valtavo.fastestvpnservice.R

import com.valtavo.fastestvpnservice.application.App

internal class HomeActivityConnectToggle(activity: HomeActivity) : Runnable {
   public val activity: HomeActivity

   init {
      this.activity = activity
   }

   public override fun run() {
      if (!App.isStart) {
         if (this.activity.hasFile && this.activity.sessionManager.serverObject != null) {
            if (this.activity.hasInternetConnection()) {
               try {
                  this.activity.start_vpn()
                  App.CountDown = 10L

                  try {
                     // Counts down while connecting; stops the VPN and reports the server as unresponsive when it runs out
                     this.activity.connectionTimer = object : CountDownTimer(32000L, 1000L) {
                        public override fun onFinish() {
                        }

                        public override fun onTick(millisUntilFinished: Long) {
                           App.CountDown--
                           activity.progressInt = activity.progressInt + activity.resources.getDimension(R.dimen.lo_10dpGrid).toInt()
                           if (App.connection_status == 2) {
                              activity.connectionTimer!!.cancel()
                              val editor: SharedPreferences.Editor = activity.getSharedPreferences("settings_data", 0).edit()
                              editor.putString("connection_time", App.CountDown.toString())
                              editor.apply()
                           }

                           if (App.CountDown <= 1L) {
                              activity.connectionTimer!!.cancel()

                              try {
                                 activity.stop_vpn()
                                 App.ShowDailyUsage = true
                                 activity.onServerNotResponding()
                              } catch (e: Exception) {
                                 e.printStackTrace()
                              }

                              App.isStart = false
                           }

                        }
                     }
                  } catch (e: Exception) {
                     e.printStackTrace()
                  }

                  this.activity.connectionTimer!!.start()
                  App.isStart = true
               } catch (e: Exception) {
                  e.printStackTrace()
               }
            }
         } else {
            this.activity.findViewById<LinearLayout>(R.id.llServer)!!.performClick()
            this.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
         }
      } else {
         val dialog = this.activity.disconnectDialog
         if (dialog != null) {
            dialog.show()
         }
      }

   }
}
