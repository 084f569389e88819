package com.valtavo.fastestvpnservice.screensTV

class SplitTunnelingTVAppContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = items[index]?.let { null }
}
