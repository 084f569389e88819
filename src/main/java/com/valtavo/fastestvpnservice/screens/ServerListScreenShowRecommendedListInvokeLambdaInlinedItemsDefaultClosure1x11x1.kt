package com.valtavo.fastestvpnservice.screens

// Default content type: no item has one.
object ServerListScreenShowRecommendedListInvokeLambdaInlinedItemsDefaultClosure1x11x1 : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
