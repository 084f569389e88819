package com.valtavo.fastestvpnservice.ui.activity

internal object HomeActivityByteCountNoOp : Runnable {
   public override fun run() {
   }
}
