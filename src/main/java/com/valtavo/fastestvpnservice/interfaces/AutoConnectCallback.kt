/*
 * Lets an implementer receive a connected Wi-Fi SSID string and a list of AutoConnectModel
 * entries.
 */
package com.valtavo.fastestvpnservice.interfaces

import com.valtavo.fastestvpnservice.beans.AutoConnectModel

import java.util.ArrayList

interface AutoConnectCallback {

    fun autoConnectedWifi(connectedWifiSsid: String)

    fun autoConnectList(wifiList: ArrayList<AutoConnectModel>)
}
