/*
 * Receives download and upload figures, each paired with its own unit string.
 */
package com.valtavo.fastestvpnservice.interfaces

interface NetworkSpeedCallback {

    fun setNetworkSpeed(
        download: Double, upload: Double, selectedDownUnit: String, selectedUpUnit: String
    )

}
