package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.customItems.SplitTunnelingItem

internal class SplitTunnelingAppRow(
  private val items: List<SelectApplicationEntry>,
  private val listInlined: List<SelectApplicationEntry>,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
      val item: SelectApplicationEntry = this.items.get(index)
      SplitTunnelingItem(item, this.listInlined as MutableList<SelectApplicationEntry>, index)
  }
}
