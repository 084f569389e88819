package com.valtavo.fastestvpnservice.screens.accountScreensAll

// Maps a lazy list index to the key built from the index and its item.
class SubscriptionScreenSubscriptionScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure1x4x1x1x7x6x5x4x1(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }

}
