package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import java.util.concurrent.atomic.AtomicReference

class HomeScreenConnectButtonClick(
    private val basePreferenceHelper: BasePreferenceHelper,
    private val isConnect: AtomicReference<Int?>,
    private val prefHelper: BasePreferenceHelper,
    private val navHostController: NavHostController,
    private val homeViewModel: HomeViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        Log.d("test_conn_ser_obj", "cs = " + basePreferenceHelper.connectedServer?.server_name + " so = " + basePreferenceHelper.serverObject?.server_name)
        Log.d("isConnect_State", "onClick{} -> " + isConnect.get())
        Log.d("isConnect_State_vpn", "onClick{} -> " + isConnect.get())

        val identifiers = prefHelper.product?.identifier
        if (identifiers == AppEnum.FREE.key) {
            Log.d("isConnect_State", "identifier -> " + identifiers)
            Screen.Subscription.setTrue(true)
            navHostController.navigate(Screen.Subscription.route)
        } else {
            prefHelper.serverObject?.let { prefHelper.connectedServer = it }
            Log.d("isConnect_State", "identifier -> " + identifiers)
            when {
                isConnect.get() == 2 || isConnect.get() == 1 -> {
                    Log.d("isConnect_State_vpn", "stopVPN")
                    vpnConnectionsUtil.stopVpn()
                    homeViewModel.getIp()
                }

                else -> {
                    Log.d("isConnect_State_vpn", "startVPN")
                    if (basePreferenceHelper.serverObject != null) {
                        vpnConnectionsUtil.startVpn()
                    } else {
                        toChangeServer.value = false
                        navHostController.navigate(Screen.ServerList.route)
                        Screen.ServerList.setTrue(true)
                        Log.d("button_click_change", "Pressed")
                    }
                }
            }
            val updateIntent = Intent(context, SimpleAppWidget::class.java)
            updateIntent.action = "ACTION_CHANGE_SERVER"
            context.sendBroadcast(updateIntent)
        }
    }
}
