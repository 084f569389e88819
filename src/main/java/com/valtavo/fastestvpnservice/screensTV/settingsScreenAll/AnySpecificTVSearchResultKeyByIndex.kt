package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificTVSearchResultKeyByIndex(
    private val key: (item: Any) -> Any,
    val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
