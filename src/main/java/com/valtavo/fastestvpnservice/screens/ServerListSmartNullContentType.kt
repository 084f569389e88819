package com.valtavo.fastestvpnservice.screens

// Default content type: no item has one.
object ServerListSmartNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
