package com.valtavo.fastestvpnservice.screensTV

class ServerListTVFavoritesKeyByIndex(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
