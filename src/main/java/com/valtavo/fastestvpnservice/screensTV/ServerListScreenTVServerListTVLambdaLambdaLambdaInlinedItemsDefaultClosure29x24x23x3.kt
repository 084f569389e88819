package com.valtavo.fastestvpnservice.screensTV

class ServerListScreenTVServerListTVLambdaLambdaLambdaInlinedItemsDefaultClosure29x24x23x3(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
