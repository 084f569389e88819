package com.valtavo.fastestvpnservice.screens.accountScreensAll

// Maps a lazy list index to the key of the item at that position.
class SubscriptionScreenSubscriptionScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x4x1x1x7x6x5x2x2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }

}
