package com.valtavo.fastestvpnservice.screensTV

object ServerListTVFavoritesNullContentType : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? {
        return null
    }
}
