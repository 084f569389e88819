package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

object AnySpecificTVSearchResultsNullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
