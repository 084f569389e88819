package com.valtavo.fastestvpnservice.screens

// Maps an item index to the content type of the item at that index.
class ServerListSmartItemContentType(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
