/*
 * Single no-argument callback for widget events, with no data passed.
 */
package com.valtavo.fastestvpnservice.interfaces

interface WidgetCallback {
    fun onWidgetCallback()
}
