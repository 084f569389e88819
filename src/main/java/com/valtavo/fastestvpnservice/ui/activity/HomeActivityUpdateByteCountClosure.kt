package com.valtavo.fastestvpnservice.ui.activity

internal object HomeActivityUpdateByteCountClosure : Runnable {
   public override fun run() {
   }
}
