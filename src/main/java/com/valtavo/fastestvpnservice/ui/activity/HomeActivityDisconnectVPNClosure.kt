package com.valtavo.fastestvpnservice.ui.activity

internal object HomeActivityDisconnectVPNClosure : Runnable {
   public override fun run() {
   }
}
