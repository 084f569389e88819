/*
 * Declares one callback with no arguments and no result for implementers to supply.
 */
package com.valtavo.fastestvpnservice.interfaces

interface OnBackPressedOnTV {
    fun onBackPressedCallback()
}
