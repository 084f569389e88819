package com.valtavo.fastestvpnservice.screensTV

class ServerListScreenTVServerListTVLambdaLambdaLambdaInlinedItemsDefaultClosure29x24x23x2(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
