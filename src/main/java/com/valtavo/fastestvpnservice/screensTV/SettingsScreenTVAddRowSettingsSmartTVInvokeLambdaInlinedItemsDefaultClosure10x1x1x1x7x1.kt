package com.valtavo.fastestvpnservice.screensTV

// Default content type for list items: none.
object SettingsScreenTVAddRowSettingsSmartTVInvokeLambdaInlinedItemsDefaultClosure10x1x1x1x7x1 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
