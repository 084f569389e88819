package com.valtavo.fastestvpnservice.screensTV

// Default content type for list items: none.
object SettingsTVAnySpecificNullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
