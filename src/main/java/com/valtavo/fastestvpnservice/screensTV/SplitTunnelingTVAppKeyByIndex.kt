package com.valtavo.fastestvpnservice.screensTV

class SplitTunnelingTVAppKeyByIndex(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
