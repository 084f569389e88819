package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtavo.fastestvpnservice.beans.Notification
import com.valtavo.fastestvpnservice.customItems.NotificationItem

internal class NotificationsScreenNotificationsLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure4x3x2x1x4(
  private val items: List<Notification>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    // Bits of "changed" not yet known are filled in from the composer
    var dirty: Int = changed
    if (changed and 6 == 0) {
      dirty = dirty or if (composer.changed(scope)) 4 else 2
    }
    if (changed and 48 == 0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    if (dirty and 147 == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-632812321, dirty, -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
      }
      val item: Notification = this.items.get(index)
      composer.startReplaceGroup(-1370366288)
      NotificationItem(item, composer, 8)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
