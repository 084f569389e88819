package com.valtavo.fastestvpnservice.screens.settingsScreenAll

/* Maps an item index to the key of the item at that index. */
class NotificationsScreenNotificationKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(itemIndex: Int) = key(items[itemIndex])
}
