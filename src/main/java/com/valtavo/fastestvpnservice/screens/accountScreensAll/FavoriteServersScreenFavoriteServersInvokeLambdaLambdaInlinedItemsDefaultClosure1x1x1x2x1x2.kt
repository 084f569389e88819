package com.valtavo.fastestvpnservice.screens.accountScreensAll

// Maps a list position to the key of the item stored there.
class FavoriteServersScreenFavoriteServersInvokeLambdaLambdaInlinedItemsDefaultClosure1x1x1x2x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
