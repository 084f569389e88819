package com.valtavo.fastestvpnservice.screensTV

object ServerListScreenTVServerListTVLambdaLambdaLambdaInlinedItemsDefaultClosure29x24x23x1 : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? {
        return null
    }
}
