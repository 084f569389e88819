package com.valtavo.fastestvpnservice.screens.accountScreensAll

// Maps a list position to the key of the item stored there.
class FavoriteServersScreenServerItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
