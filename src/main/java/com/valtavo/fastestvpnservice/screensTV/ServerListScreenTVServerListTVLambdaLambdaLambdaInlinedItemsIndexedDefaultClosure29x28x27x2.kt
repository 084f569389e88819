package com.valtavo.fastestvpnservice.screensTV

class ServerListScreenTVServerListTVLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure29x28x27x2(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        run {
            val item = items[index]
        }
        return null
    }
}
