package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

// Maps a list index to the key of the item at that index.
class SettingsTVAnySpecificKeyByIndex(
    private val key: (Server) -> Any,
    private val items: List<Server>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
