/*
 * Holds process-wide Compose state for the TV home screen and supplies the callback objects that
 * TV screens call when a server or protocol is picked and when speed readings arrive. onServerTV
 * reads the saved connection state from BasePreferenceHelper, then raises a server-switch dialog,
 * saves the chosen server, or calls startVpn, and it finishes every branch by marking selected
 * servers shown and running the caller's onClick. onChangeProtocol raises a protocol dialog while
 * connected; otherwise it saves the protocol, re-matches the saved server to it and refreshes the
 * TV country data. networkSpeedTV copies each speed reading into shared state that composables
 * observe.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.NetworkSpeedCallback
import com.valtavo.fastestvpnservice.interfaces.ServerCallbacksTV
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostController1
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.protocolObj
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringDown
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringDownUnit
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringUp
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringUpUnit
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.views.initializeMutableItems

/**
 * Must be assigned before onServerSelected runs, because reading a lateinit var that was never set
 * throws UninitializedPropertyAccessException.
 */
lateinit var activityGlobal: ComponentActivity

/**
 * Set true by onChangeProtocol while connected, so the protocol change goes through a dialog
 * instead of being saved directly.
 */
var isProtocolDialog = mutableStateOf(false)

/**
 * Top-level state outlives any single composition, so these values persist across recompositions
 * and screen changes.
 */
var isLocationsEnabled = mutableStateOf(false)
var isDedicatedIpEnabled = mutableStateOf(false)
var isStreamingEnabled = mutableStateOf(false)
var isDvpnEnabled = mutableStateOf(false)
var isP2pEnabled = mutableStateOf(false)
var locations: MutableList<Server> = arrayListOf()
var dedicatedIP: MutableList<Server> = arrayListOf()
var streaming: MutableList<Server> = arrayListOf()
var dvpn: MutableList<Server> = arrayListOf()
var p2p: MutableList<Server> = arrayListOf()

@SuppressLint("StaticFieldLeak")
val onServerTV = object : ServerCallbacksTV {
    @SuppressLint("CommitPrefEdits")
    @Composable
    override fun onServerSelected(
        context: Context,
        homeViewModel: HomeViewModel,
        onClick: () -> Unit,
        isVPNPrepared: Boolean,
        server: Server
    ) {
        // A new util and preference helper are built on every call rather than reused between
        // calls.
        val vpnUtil = VPNConnectionsUtil(context, activityGlobal, homeViewModel)
        
        val basePreferenceHelper = BasePreferenceHelper(context)
        
        Log.i("ServerCallbacks", "onServerSelected called! : ${server.server_name}")
        
        val connectedServer = basePreferenceHelper.connectedServer
        val connectState = basePreferenceHelper.connectState
        
        // When the VPN is not prepared, startVpn is called without saving the server, so the
        // selection is not stored on that path.
        if (isVPNPrepared) {
            
            Log.i("ServerCallbacks", "onServerSelected true!")
            // 2 = connected
            if (connectState == 2) {
                Log.i("ServerCallbacks", "onServerSelected isVPNConnected!")
                // A different server id while connected defers the switch to the dialog through
                // serverObj, while the same id only refreshes the stored copies.
                if (connectedServer?.id != server.id) {
                    isServerDialog.value = true
                    serverObj.value = server
                } else {
                    basePreferenceHelper.connectedServer = server
                    basePreferenceHelper.serverObject = server
                }
            } else {
                
                // The server is recorded as recent and saved before startVpn is called, so the
                // choice is already stored when the connection starts.
                serverListViewModelSplash.setRecentlyConnectedServer(server)
                basePreferenceHelper.connectedServer = server
                basePreferenceHelper.serverObject = server
                
                vpnUtil.startVpn()
                
            }
        } else {
            
            Log.i("ServerCallbacks", "onServerSelected else")
            vpnUtil.startVpn()
            
        }
        
        // This runs after every branch, so onClick fires even when only a dialog was raised.
        MainActivity.isSelectedServersShown = true
        onClick()
    }
    
    override fun onChangeProtocol(
        protocol: Protocol,
        context: Context,
        serverListViewModel: ServerListViewModel
    ) {
        val basePreferenceHelper = BasePreferenceHelper(context)
        // This is set before the early returns, so the shared protocol state changes even for a
        // free product or an unchanged protocol.
        protocolObj.value = protocol
        val getConnectState = basePreferenceHelper.connectState
        val enableProtocols = basePreferenceHelper.product
        
        // A free product stops here, and the protocol is neither saved nor applied.
        if (enableProtocols?.identifier != null && enableProtocols?.identifier == AppEnum.FREE.key) {
            return
        }
        
        Log.d("OnChangeProtocol", "getEnableProtocols yes!")
        
        // Protocols are compared by index only, so choosing the one already saved does nothing
        // more.
        if (basePreferenceHelper.protocol.index == protocol.index) {
            return
        }
        
        // 2 = connected
        if (getConnectState == 2) {
            // Pop any existing screens off the stack
            navHostController1.popBackStack()
            
            // Show the protocol change dialog
            isProtocolDialog.value = true
        } else {
            // Save the selected protocol
            basePreferenceHelper.saveProtocol(protocol)
            
            val server = basePreferenceHelper.connectedServer
            val servers = basePreferenceHelper.serverData
            
            if (server != null) {
                // This looks for a server matching the saved one under the new protocol, and if
                // none is found, serverObject keeps its old value.
                val serverProtocol = serverListViewModel
                    .getFilteredServerByProtocolChanged(servers, server, protocol)
                if (serverProtocol.isFound) {
                    basePreferenceHelper.serverObject = serverProtocol.server
                    basePreferenceHelper.serverObject
                }
            }
            
            // This runs even when no connected server is saved, so the item lists and country data
            // are refreshed after every saved protocol change.
            initializeMutableItems()
            serverListViewModelSplash.setCountryDataTV()
        }
    }
}

val networkSpeedTV: NetworkSpeedCallback = object : NetworkSpeedCallback {
    override fun setNetworkSpeed(
        down: Double,
        up: Double,
        downUnit: String,
        upUnit: String
    ) {
        // Values are copied as given with no conversion or rounding, so down 12.5 with unit Mbps
        // is stored as 12.5 and Mbps.
        stringDown.value = down
        stringUp.value = up
        stringDownUnit.value = downUnit
        stringUpUnit.value = upUnit
        
        Log.d(
            "setNetworkSpeed_TV",
            "Down: ${stringDown.value} Up: ${stringUp.value}"
        )
    }
    
}
