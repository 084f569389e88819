package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificTVLocationKeyByIndex(
    private val key: (index: Int, item: Any) -> Any,
    val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
