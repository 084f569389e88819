package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificTVSearchResultContentTypeByIndex(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
