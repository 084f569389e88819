package com.valtavo.fastestvpnservice.screensTV.accountScreensAll

// Maps an item index to the content type of the item at that position
class FavoritesTVContentTypeByIndex<T>(
    private val contentType: ((item: T) -> Any?),
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
