package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

// Maps a list index to the content type of the item at that index.
class SettingsTVAnySpecificContentTypeByIndex(
    private val contentType: (Server) -> Any?,
    private val items: List<Server>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
