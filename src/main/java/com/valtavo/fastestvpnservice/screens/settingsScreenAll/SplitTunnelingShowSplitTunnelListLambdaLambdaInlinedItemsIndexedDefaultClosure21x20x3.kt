package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.customItems.SplitTunnelingItem

internal class SplitTunnelingShowSplitTunnelListLambdaLambdaInlinedItemsIndexedDefaultClosure21x20x3(
  private val items: List<SelectApplicationEntry>,
  private val listInlined: List<SelectApplicationEntry>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    val partial: Int
    val dirty: Int
    sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
    if (changed and 6 == 0) {
      partial = changed or if (composer.changed(scope)) 4 else 2
    } else {
      partial = changed
    }
    if (changed and 48 == 0) {
      dirty = partial or if (composer.changed(index)) 32 else 16
    } else {
      dirty = partial
    }
    if (dirty and 147 == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1091073711, dirty, -1,
            "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
      }
      val item: SelectApplicationEntry = this.items.get(index)
      composer.startReplaceGroup(-1285154999)
      SplitTunnelingItem(item, this.listInlined, index, composer, dirty and 112 or (dirty and 14) shl 3 and 896 or 72)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
