package com.valtavo.fastestvpnservice.screens.settingsScreenAll

class AutoConnectScreenAutoConnectScreenLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure15x14x13x12x3(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
