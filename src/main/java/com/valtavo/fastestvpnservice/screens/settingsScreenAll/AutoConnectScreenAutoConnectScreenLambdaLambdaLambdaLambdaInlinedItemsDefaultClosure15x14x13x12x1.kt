package com.valtavo.fastestvpnservice.screens.settingsScreenAll

object AutoConnectScreenAutoConnectScreenLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure15x14x13x12x1 : Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? {
        return null
    }
}
