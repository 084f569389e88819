package com.valtavo.fastestvpnservice.screens.settingsScreenAll

class AutoConnectScreenWifiItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<*>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1])
    }
}
