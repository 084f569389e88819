package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.customItems.AutoConnectWifiItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

class AutoConnectScreenWifiRow(
    private val items: List<*>,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val connectedWifiSsid: String?,
    private val context: Context
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        AutoConnectWifiItem(
            wifiList = items[p2] as AutoConnectModel,
            basePreferenceHelper = basePreferenceHelper,
            connectedWifiSsid = connectedWifiSsid?:"",
            context = context,
            isEnabled = isSwitchMutable.value
        )
    }
}
