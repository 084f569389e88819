package com.valtavo.fastestvpnservice.screensTV

// Maps an item index to the key of the item at that index.
class NotificationScreenTVNotificationsTVLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure4x3x2x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
