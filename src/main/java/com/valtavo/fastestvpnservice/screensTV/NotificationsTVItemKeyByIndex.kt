package com.valtavo.fastestvpnservice.screensTV

// Maps an item index to the key of the item at that index.
class NotificationsTVItemKeyByIndex(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
