package com.valtavo.fastestvpnservice.screens.accountScreensAll

// Maps a lazy list index to the key built from the index and its item.
class SubscriptionScreenPackageItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }

}
