package com.valtavo.fastestvpnservice.screensTV.accountScreensAll

// Maps an item index to the key of the item at that position
class FavoritesTVKeyByIndex<T>(
    private val key: ((item: T) -> Any),
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
