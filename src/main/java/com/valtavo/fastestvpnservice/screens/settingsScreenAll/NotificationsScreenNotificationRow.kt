package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtavo.fastestvpnservice.beans.Notification
import com.valtavo.fastestvpnservice.customItems.NotificationItem

internal class NotificationsScreenNotificationRow(
  private val items: List<Notification>,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
      val item: Notification = this.items.get(index)
      NotificationItem(item)
  }
}
