package com.valtavo.fastestvpnservice.screensTV

internal object HomeTVConnectButtonNoOpClick : () -> Unit {
    override fun invoke() {
    }
}
