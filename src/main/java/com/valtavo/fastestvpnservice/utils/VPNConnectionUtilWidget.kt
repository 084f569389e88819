/*
 * Starts and stops a WireGuard tunnel for a widget by toggling on the shared App.connection_status
 * value. connectVpn picks startVpn or stopVpn from that status, and both reach vpnWireGuard only
 * when the stored protocol is WireGuard. vpnWireGuard then flips the status on a background thread
 * and sets App.backend's tunnel up or down, using a configuration from
 * createWireGuardConfiguration. The tunnel, backend and peer builder it uses are the static ones
 * on App. Each step catches its exceptions and only prints them, so the caller is not told about
 * failures.
 */
package com.valtavo.fastestvpnservice.utils

import android.content.Context
import android.net.VpnService
import android.os.AsyncTask
import android.util.Log

import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer

import com.valtavo.fastestvpnservice.application.App

import wireguard.WgTunnel

class VPNConnectionUtilWidget(context: Context, vpnConnectionCallBacks : VPNConnectionCallBacks) : VpnService() {

    // wireguard
    var tunnel: Tunnel = WgTunnel()
    lateinit var backend: Backend
    lateinit var tunnelStatus: Tunnel.State
    var peerBuilder = Peer.Builder()

    // context.
    var context: Context

    //call backs.
    var vpnConnectionCallBacks : VPNConnectionCallBacks
    var basePreferenceHelper: BasePreferenceHelper

    init {
        Log.d("VPNConnectionsUtil init", "VPNConnectionsUtil initialize widget")
        this.context = context
        this.basePreferenceHelper = BasePreferenceHelper(context)
        this.vpnConnectionCallBacks = vpnConnectionCallBacks
        backend = GoBackend(context)
        Log.d("VPNConnectionsUtil init", "=$backend")
    }

    /**
     * Status 0 or 6 starts the tunnel and 1, 2, 3 or 5 stops it. Any other value, such as 4 after
     * a server-not-responding broadcast, does nothing.
     */
    fun connectVpn() {
        Log.d( "connectVpn test" , "connectVpn : ${App.connection_status}")
        if (App.connection_status == 0) {
            startVpn()
        }
        else if(App.connection_status == 2 || App.connection_status == 3|| App.connection_status == 1){
            stopVpn()
        }
        else if(App.connection_status == 5){
            stopVpn()
        }
        else if(App.connection_status == 6){
            startVpn()
        }
    }

    fun startVpn() {
        Log.d( "connectVpn test" , "startVpn : ${App.connection_status}")
        try {
            // Starting requires internet access and a WireGuard protocol selection; otherwise
            // nothing happens and the status is left unchanged.
            if (CheckInternetConnection.getInternetConnection(context).isConnectedToInternet()) {
                val protocol = basePreferenceHelper.protocol.title.lowercase()
                if (protocol.contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())) {
                    MainActivity.isWGDown = true
                    vpnWireGuardPermission(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopVpn() {
        try {

            Log.d( "connectVpn test" , "stopVpn : ${App.connection_status}")
            val protocol = basePreferenceHelper.protocol.title.lowercase()
            if (protocol.contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())) {
                vpnWireGuardPermission(false)
                Log.d( "connectVpn test" , "vpnWireGuardPermission stopVpn : ${App.connection_status}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun vpnWireGuardPermission(isUp: Boolean) {
        Log.d( "connectVpn test" , "vpnWireGuardPermission : ${App.connection_status}")
        try {
            vpnWireGuard(isUp)
        } catch (e: java.lang.Exception) {

        }
    }

    fun vpnWireGuard(isUp: Boolean) {
        // The block runs on a background executor, so this call returns before the status and
        // tunnel state change.
        AsyncTask.execute {
            try {
                val context: Context = App.getContext().applicationContext
                val basePreferenceHelper = BasePreferenceHelper(context)
                var interfaceBuilder = Interface.Builder()
                // The direction comes from App.connection_status rather than isUp. For example,
                // status 2 becomes 6 with a DOWN request, while status 0 becomes 5 with an UP
                // request.
                if (App.connection_status != 0 && App.connection_status != 6) {
                    // Any active state: bring the tunnel down
                    App.connection_status = 6
                    App.tunnelStatus = Tunnel.State.DOWN
                    // DOWN is only requested when the backend reports the tunnel UP; otherwise
                    // only the status fields change.
                    if (App.backend.getState(App.tunnel) == Tunnel.State.UP)
                        App.backend.setState(App.tunnel, App.tunnelStatus, createWireGuardConfiguration()?.build())
                }
                else {
                    App.connection_status = 5
                    App.tunnelStatus = Tunnel.State.UP
                    // A new GoBackend is created on every start and stored in App, so later stops
                    // query this instance.
                    App.backend = GoBackend(App.getContext())
                    App.backend.setState(App.getTunnel(), App.tunnelStatus, createWireGuardConfiguration()?.build())
                }
                Log.d("wireguard widget app", "try backend setState 7: " + basePreferenceHelper.adBlockState)
            }
            catch (e : Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns null when any step throws, for example when no WireGuard credentials or server
     * object is stored and !! fails.
     */
    fun createWireGuardConfiguration() : Config.Builder? {
        var configBuilderGlobal : Config.Builder? = null
        try {
            val pref = BasePreferenceHelper(App.getContext().applicationContext)
            var interfaceBuilder : Interface.Builder = Interface.Builder()
            var configBuilder : Config.Builder = Config.Builder()
            // The interface address is the stored IP with a /32 prefix, plus the stored private
            // key and a fixed DNS server.
            configBuilder.setInterface(interfaceBuilder.addAddress(InetNetwork.parse(pref.wireGuard!!.ip +"/32")).parsePrivateKey(pref.wireGuard!!.key).parseDnsServers("10.8.8.8").build())
            App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
            // The endpoint is the server's dns value on port 51820, and its wg_key becomes the
            // peer public key.
            configBuilder.addPeer(App.peerBuilder.setEndpoint(InetEndpoint.parse("${pref.serverObject!!.dns}:51820")).parsePublicKey(pref.serverObject!!.wg_key).build())
            configBuilderGlobal = configBuilder
        }
        catch (e : Exception){
            e.printStackTrace()
        }
        return configBuilderGlobal
    }
}
