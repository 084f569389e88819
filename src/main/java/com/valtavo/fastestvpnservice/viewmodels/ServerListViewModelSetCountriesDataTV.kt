package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.screensTV.dedicatedIP
import com.valtavo.fastestvpnservice.screensTV.dvpn
import com.valtavo.fastestvpnservice.screensTV.isDedicatedIpEnabled
import com.valtavo.fastestvpnservice.screensTV.isDvpnEnabled
import com.valtavo.fastestvpnservice.screensTV.isLocationsEnabled
import com.valtavo.fastestvpnservice.screensTV.isP2pEnabled
import com.valtavo.fastestvpnservice.screensTV.isStreamingEnabled
import com.valtavo.fastestvpnservice.screensTV.locations
import com.valtavo.fastestvpnservice.screensTV.p2p
import com.valtavo.fastestvpnservice.screensTV.streaming
import kotlinx.coroutines.CoroutineScope

// add/update main country data  on tv screen
internal class ServerListViewModelSetCountriesDataTV
constructor(
    private val countries: ArrayList<ServerDataGlobal>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var titles = if (countries.size == 5) listOf(
            "Servers",
            "Dedicated IP",
            "Streaming",
            "D-VPN",
            "P2P"
        ) else listOf("Servers", "Streaming", "D-VPN", "P2P")
        countries.forEachIndexed { index, countryItem ->

            if (titles[index] == "Servers") {
                countryItem?.servers?.let { locations = it }
                if (locations.size > 0) {
                    isLocationsEnabled.value = true
                }
            } else if (titles[index] == "Dedicated IP") {
                countryItem?.servers?.let { dedicatedIP = it }
                if (dedicatedIP.size > 0) {
                    isDedicatedIpEnabled.value = true
                }
            } else if (titles[index] == "Streaming") {
                countryItem?.servers?.let { streaming = it }
                if (streaming.size > 0) {
                    isStreamingEnabled.value = true
                }
            } else if (titles[index] == "D-VPN") {
                countryItem?.servers?.let { dvpn = it }
                if (dvpn.size > 0) {
                    isDvpnEnabled.value = true
                }
            } else if (titles[index] == "P2P") {
                countryItem?.servers?.let { p2p = it }
                if (p2p.size > 0) {
                    isP2pEnabled.value = true
                }
            }
        }
    }
}
