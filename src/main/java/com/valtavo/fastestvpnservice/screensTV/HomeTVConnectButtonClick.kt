package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import java.util.concurrent.atomic.AtomicReference

internal class HomeTVConnectButtonClick(
    private val basePreferenceHelper: BasePreferenceHelper,
    private val prefHelper: BasePreferenceHelper,
    private val isConnect: AtomicReference<Int?>,
    private val vpnConnectionsUtil: VPNConnectionsUtil,
    private val homeViewModel: HomeViewModel,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        basePreferenceHelper.connectedServer
        basePreferenceHelper.serverObject
        // Nothing happens for the free product.
        if (prefHelper.product?.identifier != AppEnum.FREE.key) {
            Log.d("isConnect_State_vpn", "else connect button ${isConnect.get()}")
            val tempServer = prefHelper.serverObject
            if (tempServer != null) {
                Log.d("isConnect_State_vpn", "getServerObject ${tempServer.server_name}")
                prefHelper.connectedServer = tempServer
            }
            if (isConnect.get() == 2 || isConnect.get() == 1) {
                Log.d("isConnect_State_vpn", "stopVPN")
                vpnConnectionsUtil.stopVpn()
                homeViewModel.getIp()
            } else {
                Log.d("isConnect_State_vpn", "Disconnected")
                if (basePreferenceHelper.serverObject != null) {
                    Log.d("isConnect_State_vpn", "startVpn")
                    vpnConnectionsUtil.startVpn()
                } else {
                    Log.d("isConnect_State_vpn", "else ServerListTV")
                    toChangeServer.value = false
                    navHostController.navigate(ScreenTV.ServerListTV.route)
                }
            }
        }
    }
}
