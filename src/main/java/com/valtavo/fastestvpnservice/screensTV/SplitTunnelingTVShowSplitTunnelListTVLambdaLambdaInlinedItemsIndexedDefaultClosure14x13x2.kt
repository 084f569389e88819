package com.valtavo.fastestvpnservice.screensTV

class SplitTunnelingTVShowSplitTunnelListTVLambdaLambdaInlinedItemsIndexedDefaultClosure14x13x2(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = items[index]?.let { null }
}
