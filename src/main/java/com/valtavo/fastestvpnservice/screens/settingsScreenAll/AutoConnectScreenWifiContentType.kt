package com.valtavo.fastestvpnservice.screens.settingsScreenAll

class AutoConnectScreenWifiContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
