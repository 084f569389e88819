package com.valtavo.fastestvpnservice.screensTV

class ServerListTVPeerToPeerContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        run {
            val item = items[index]
        }
        return null
    }
}
