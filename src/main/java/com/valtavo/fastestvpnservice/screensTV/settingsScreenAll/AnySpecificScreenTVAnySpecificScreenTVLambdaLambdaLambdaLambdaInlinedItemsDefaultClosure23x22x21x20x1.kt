package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

object AnySpecificScreenTVAnySpecificScreenTVLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure23x22x21x20x1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
