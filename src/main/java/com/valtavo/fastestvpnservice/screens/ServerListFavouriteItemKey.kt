package com.valtavo.fastestvpnservice.screens

// Maps an item index to the key of the item at that index.
class ServerListFavouriteItemKey(
    private val key: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
