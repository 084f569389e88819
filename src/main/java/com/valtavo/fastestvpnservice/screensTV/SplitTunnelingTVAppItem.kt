package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.customItems.SplitTunnelingItem

class SplitTunnelingTVAppItem(
    private val items: List<Any?>,
    private val listInlined: List<SelectApplicationEntry>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val it = items[index]

        SplitTunnelingItem(it as SelectApplicationEntry, listInlined.toMutableList(), index)
    }
}
