package com.valtavo.fastestvpnservice.screensTV

class ServerListTVSearchResultsKeyByIndex(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
