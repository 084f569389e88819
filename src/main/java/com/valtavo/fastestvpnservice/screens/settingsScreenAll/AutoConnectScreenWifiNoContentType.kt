package com.valtavo.fastestvpnservice.screens.settingsScreenAll

object AutoConnectScreenWifiNoContentType : Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? {
        return null
    }
}
