package com.valtavo.fastestvpnservice.ui.activity

internal object HomeActivityDisconnectNoOp : Runnable {
   public override fun run() {
   }
}
