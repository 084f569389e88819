package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificTVLocationContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Default content type: the item is read but no type is given
        items[index]
        return null
    }
}
