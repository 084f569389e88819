package com.valtavo.fastestvpnservice.screensTV

class ServerListTVFavoritesContentTypeByIndex(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
