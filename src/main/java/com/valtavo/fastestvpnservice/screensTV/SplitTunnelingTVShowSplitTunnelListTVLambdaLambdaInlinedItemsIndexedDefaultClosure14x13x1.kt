package com.valtavo.fastestvpnservice.screensTV

class SplitTunnelingTVShowSplitTunnelListTVLambdaLambdaInlinedItemsIndexedDefaultClosure14x13x1(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
