package com.valtavo.fastestvpnservice.screens.accountScreensAll

// Maps a lazy list index to the key of the item at that position.
class SubscriptionScreenFeatureItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }

}
