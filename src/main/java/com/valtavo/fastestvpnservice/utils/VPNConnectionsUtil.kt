/*
 * Starts and stops VPN connections over three protocols (IKEv2 through the strongSwan control
 * activity, WireGuard through GoBackend, and TCP/UDP OpenVPN through a parsed .ovpn profile) and
 * keeps the view model, a home-screen widget and a speed readout in step with each connection.
 * startVpn and stopVpn read the chosen protocol from preferences and dispatch to the matching
 * path. Connection progress comes back through local broadcast receivers, the OpenVPN state
 * listener and a 32-second watchdog timer. onResumeCallBack must run before those callbacks can
 * arrive, because it binds the OpenVPN service and registers the receivers.
 */
package com.valtavo.fastestvpnservice.utils

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.net.VpnService
import android.os.AsyncTask
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.helpers.UIHelper
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.networkSpeed
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringDown
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringDownUnit
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringUp
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringUpUnit
import com.valtavo.fastestvpnservice.screensTV.networkSpeedTV
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer

import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.VpnProfile
import com.valtavo.fastestvpnservice.application.App
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.util.SortedSet
import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONObject
import org.strongswan.android.ui.VpnProfileControlActivity

import wireguard.WgTunnel

/**
 * Holds the context, activity and view model handed in by its owner, and reads and writes app-wide
 * state on App, MainActivity and OpenVPNService alongside its own fields. It implements the
 * OpenVPN StateListener only while registered between onResumeCallBack and onStopCallBack.
 */
class VPNConnectionsUtil(context: Context, activity: ComponentActivity, homeViewModel: HomeViewModel) :
    VpnStatus.StateListener {
    /**
     * Source of protocol, server, credentials, split-tunnel lists and the connect-state value that
     * the watchdog timer polls.
     */
    var basePreferenceHelper: BasePreferenceHelper
    private lateinit var openVpnStateReceiver: OpenVpnStateReceiver
    lateinit var tunnelStatus: Tunnel.State
    var backend: Backend?
    var homeViewModel: HomeViewModel
    private lateinit var ikevConnectionStatesReceiver: IkevConnectionStatesReceiver
    /**
     * Set true after the first bindService in onResumeCallBack and never reset in this class, so
     * each instance binds the OpenVPN service at most once.
     */
    var isBound = false
    var context: Context
    var activity: ComponentActivity
    var mService: IOpenVPNServiceInternal? = null
    var peerBuilder = Peer.Builder()
    /**
     * Filled by vpnWireGuard from the ad-block preference just before the WireGuard interface is
     * built.
     */
    var dnswg = ""
    /**
     * Created by countDownTimer() and started only by startTcpUDP, so the IKEv2 and WireGuard
     * paths never start it here.
     */
    var countDownTimer: CountDownTimer? = null
    var tunnel: Tunnel = WgTunnel()
    var inputStream: InputStream? = null
    var bufferedReader: BufferedReader? = null
    var cp: ConfigParser? = null
    var vp: VpnProfile? = null
    var pm: ProfileManager? = null
    var thread: Thread? = null

    /**
     * Baselines for the one-second traffic sampler: lastTxBytes and lastRxBytes hold the previous
     * per-UID counters, and finalTxBytes and finalRxBytes sum every delta since the WireGuard
     * tunnel went up.
     */
    private var lastUpdateTime = 0.0
    private var lastTxBytes = 0.0
    private var lastRxBytes = 0.0
    private var finalTxBytes = 0.0
    private var finalRxBytes = 0.0

    /**
     * Publishes the bound OpenVPN service as App.mService, which stopVpn and stopTcpUdp check
     * before calling stopVPN. On disconnect it clears App.mService, so those stop paths skip the
     * remote call.
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            App.mService = IOpenVPNServiceInternal.Stub.asInterface(service)
            Log.d("test_openvpn", "onServiceConnected: ${App.mService} $isBound")
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            App.mService = null
            Log.d("test_openvpn", "onServiceDisconnected: ${App.mService} $isBound")
        }
    }


    /**
     * Each instance creates its own GoBackend, but the WireGuard path uses App.backend instead.
     */
    init {
        this.context = context
        this.activity = activity
        basePreferenceHelper = BasePreferenceHelper(context)
        backend = GoBackend(context)
        this.homeViewModel = homeViewModel
    }

    /**
     * Clears the speed readout and the feedback thumbs, then builds a fresh watchdog timer before
     * dispatching by protocol. If the device has no internet connection nothing is started. The
     * IKEv2 title match is case-sensitive, while the WireGuard match lowercases both sides, and
     * every other protocol falls through to OpenVPN.
     */
    fun startVpn() {
        Log.d("test_wg", "start vpn")
        Log.d("isConnect_State_vpn", "startVPN util")
        stringDown.value = 0.0
        stringUp.value = 0.0
        stringDownUnit.value = " Byte/s"
        stringUpUnit.value = " Byte/s"

        basePreferenceHelper.setFeedbackState(false)
        App.isThumbUpClicked = false
        App.isThumbDownClicked = false
        countDownTimer()

        try {
            if (CheckInternetConnection.getInternetConnection(context).isConnectedToInternet()) {
                if (basePreferenceHelper.getProtocol().title.contentEquals(AppEnum.IKEV2_PROTOCOL.key)) {

                    val server = basePreferenceHelper.getConnectedServer()

                    val intent = Intent(context, VpnProfileControlActivity::class.java)
                    // The connecting state (1) is shown before the strongSwan activity is
                    // launched, and later updates come back through IkevConnectionStatesReceiver.
                    App.connection_status = 1
                    homeViewModel.setConnectState(1)
                    val connectIntent = Intent(context, SimpleAppWidget::class.java)
                    connectIntent.action = "ACTION_CONNECTING_VPN"
                    context.sendBroadcast(connectIntent)

                    // The strongSwan control activity reads this action together with the profile
                    // id, the JSON-encoded server and the credentials. A null server gives a null
                    // profile id and the string "null" as the server extra.
                    intent.action = "org.strongswan.android.action.START_PROFILE"
                    intent.putExtra(
                        "org.strongswan.android.VPN_PROFILE_ID",
                        server?.id as Serializable?
                    )
                    intent.putExtra("server", Gson().toJson(server))
                    intent.putExtra("username", basePreferenceHelper.getUser()?.userinfo?.email)
                    intent.putExtra("password", basePreferenceHelper.getPassword())
                    context.startActivity(intent)

                } else {
                    if (basePreferenceHelper.getProtocol().title.lowercase()
                            .contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())
                    ) {
                        // The WireGuard path goes through the permission check first, and
                        // vpnWireGuard runs only once VpnService.prepare yields no intent.
                        MainActivity.isWGDown = true
                        vpnWireGuardPermission(true)
                    } else {
                        startTcpUDP()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an OpenVPN profile from a bundled .ovpn asset, narrows it to the split-tunnel app
     * set, stores it under the device model name and hands its UUID to LaunchVPN. It also arms the
     * watchdog, so startVpn (or countDownTimer()) must have created the timer first, or the start
     * call is skipped. Any failure along the way, including a null asset stream, is caught and
     * only logged, which leaves the state at connecting until the watchdog runs out.
     */
    fun startTcpUDP() {
        Log.d("Auto test connect", "ACTION_VPN_SERVER_NOT_RESPONDING startTcpUDP")
        Log.d("ServerNotResponding", "startTcpUDP -> " + isBound)
        App.connection_status = 1
        homeViewModel.setConnectState(1)
        val connectIntent = Intent(context, SimpleAppWidget::class.java)
        connectIntent.action = "ACTION_CONNECTING_VPN"
        context.sendBroadcast(connectIntent)
        Log.d("ServerNotResponding", "startTcpUDP -> " + "CONNECTING")
        App.isShowNotify = true
        countDownTimer?.start()
        try {

            inputStream = null
            bufferedReader = null
            inputStream = getJsonFileDetails()
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            cp = ConfigParser(context)
            cp!!.parseConfig(bufferedReader)
            vp = cp!!.convertProfile()
            // The parsed remote is overridden by the saved server's dns field, so one asset per
            // transport serves every server.
            basePreferenceHelper.getConnectedServer()?.let { vp?.mServerName = it.dns }

            // Both split-tunnel preferences are JSON arrays of package names. A null or empty
            // preference string makes Gson return null, which each branch below checks for.
            val type = object : TypeToken<SortedSet<String?>>() {}.type
            val splitApps: SortedSet<String>? = Gson().fromJson(
                basePreferenceHelper.getSplitTunneledApps(),
                type
            )

            val splitAppsNotAllowed: SortedSet<String>? = Gson().fromJson(
                basePreferenceHelper.getSplitTunneledAppsNotAllow(),
                type
            )
            // On TV the per-app list from getEnableTvAppsSplit wins over the phone split mode. An
            // empty list leaves mAllowedAppsVpn untouched, so all apps go through the tunnel.
            // Otherwise every package name is added as an allowed app.
            if (StaticMethods.isTV(activity) && basePreferenceHelper.getEnableTvAppsSplit() != null) {
                val tvAppsSplitList = basePreferenceHelper.getEnableTvAppsSplit()
                if (tvAppsSplitList != null && tvAppsSplitList.size == 0) {
                    Log.d("TCP/UDP Split Tunneling", "All apps")
                } else {
                    val newSplitApps = sortedSetOf<String>()
                    tvAppsSplitList?.forEach {
                        newSplitApps.add(it.appPackageName)
                    }
                    if (newSplitApps.size > 0) {
                        try {
                            for (s in newSplitApps) {
                                vp?.mAllowedAppsVpn?.add(s)
                                Log.d("packages Vpn", s)
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                // splitList[0] adds nothing, so all apps are tunneled. splitList[1] adds the
                // allowed set, and splitList[2] adds the not-allowed set. Both sets go into
                // mAllowedAppsVpn, and any other position value leaves the list empty.
                val position = basePreferenceHelper.getSplitPosition()
                if (position != splitList[0])
                    if (position == splitList[1]) {
                        if (splitApps != null) {
                            if (splitApps.size > 0) {
                                try {
                                    for (s in splitApps) {
                                        vp?.mAllowedAppsVpn?.add(s)
                                        Log.d("packages Vpn", s)
                                    }
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        if (position == splitList[2]) {
                            if (splitAppsNotAllowed != null) {
                                if (splitAppsNotAllowed.size > 0) {
                                    try {
                                        for (s in splitAppsNotAllowed) {
                                            vp?.mAllowedAppsVpn?.add(s)
                                            Log.d("packages NoVpn", s)
                                        }
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }                            }
                        }
                    }
            }

            // With this false, the OpenVPN profile treats mAllowedAppsVpn as an include list in
            // every branch above.
            vp?.mAllowedAppsVpnAreDisallowed = false

            // The stored app details are decrypted and parsed as JSON whose "blocked" array holds
            // objects with an "app" field. A missing key or malformed JSON throws here and aborts
            // the whole start.
            val details = EncryptData().decrypt(basePreferenceHelper.getAppDetails())
            val jsonObject = JSONObject(details)
            val blockArray: JSONArray = jsonObject.getJSONArray("blocked")
            // Blocked apps are appended only when some app was already included, so in the
            // all-apps case the list stays empty and the profile keeps covering every app.
            if (vp?.mAllowedAppsVpn?.isNotEmpty() == true) {
                for (i in 0 until blockArray.length()) {
                    val item: JSONObject = blockArray.getJSONObject(i)
                    vp?.mAllowedAppsVpn?.add(item.getString("app"))
                    Log.e("packages end", item.getString("app"))
                }
            }

            // Naming the profile after Build.MODEL is what lets stopVpn and stopTcpUdp find and
            // remove it later by that same name.
            vp?.mName = Build.MODEL
            vp?.mUsername = basePreferenceHelper.getUser()?.userinfo?.email
            vp?.mPassword = basePreferenceHelper.getPassword()

            pm = ProfileManager.getInstance(context)
            pm?.addProfile(vp)
            pm?.saveProfileList(context)
            pm?.saveProfile(context, vp)
            // The profile is re-read by name after saving, so the UUID passed to LaunchVPN is that
            // of the stored instance.
            vp = pm?.getProfileByName(Build.MODEL)

            val launchVpnIntent = Intent(context, LaunchVPN::class.java)
            launchVpnIntent.putExtra(LaunchVPN.EXTRA_KEY, vp?.uuid.toString())
            launchVpnIntent.action = Intent.ACTION_MAIN
            context.startActivity(launchVpnIntent)

        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
            Log.d("test_openvpn", "catch = $Unit")
        }
    }

    /**
     * Makes sure App has a WireGuard backend, creating and storing one when none exists, then asks
     * for VPN permission. When prepare returns an intent, the system consent screen starts with
     * request code 552, and this method does not bring the tunnel up itself. Both connecting
     * (true) and disconnecting (false) go through here.
     */
    fun vpnWireGuardPermission(isUp: Boolean) {
        Log.d("test_wg", "vpnWireGuardPermission = $isUp")
        if (App.backend != null) {
            App.backend?.getRunningTunnelNames()
        } else {
            App.setBackend(GoBackend(context))
            App.backend = App.getBackend()
        }

        try {
            Log.d("test_wg", "try = $isUp")
            // prepare() returns null when permission is already granted; that path ends up in the catch
            val intent: Intent = VpnService.prepare(context)
            activity.startActivityForResult(intent, 552)
        } catch (e: Exception) {
            Log.d("test_wg", "catch = $isUp")
            vpnWireGuard(isUp)
        }
    }

    /**
     * Reports the new state first and then applies it, by rebuilding the full WireGuard config
     * from preferences and passing it to App.backend.setState on a background AsyncTask thread.
     * The same config is built whether isUp is true or false, with only the requested tunnel state
     * differing. If building or setState throws during an up request, the state is put back to
     * DOWN and the widget is told it disconnected. A failed down request is only logged.
     */
    fun vpnWireGuard(isUp: Boolean) {
        Log.d("test_wg", "vpnWireGuard = $isUp")
        // Which DNS address the interface uses depends only on the ad-block preference.
        dnswg = if (basePreferenceHelper.getAdBlockState()) {
            "10.8.8.8"
        } else {
            "10.9.9.9"
        }
        Log.d("test_wg", "dnswg = $dnswg")
        val builder = Interface.Builder()

        AsyncTask.execute {
            try {
                val type = object : TypeToken<SortedSet<String?>>() {}.type
                val splitApps: SortedSet<String>? = Gson().fromJson(
                    basePreferenceHelper.getSplitTunneledApps(),
                    type
                )

                val splitAppsNotAllowed: SortedSet<String>? = Gson().fromJson(
                    basePreferenceHelper.getSplitTunneledAppsNotAllow(),
                    type
                )
                // The view model and the widget show connected (2) before setState has run, and
                // the catch below undoes this if the backend call fails. The byte counters are
                // zeroed and the sampler is started for each up request.
                if (isUp) {
                    App.tunnelStatus = Tunnel.State.UP
                    homeViewModel.setConnectState(2)
                    lastRxBytes = 0.0
                    lastTxBytes = 0.0
                    finalRxBytes = 0.0
                    finalTxBytes = 0.0
                    startTrafficMonitoring()
                    Log.d("test_wg", "tunnelStatus if = ${App.tunnelStatus}")
                    val connectIntent = Intent(context, SimpleAppWidget::class.java)
                    connectIntent.action = "ACTION_CONNECT_VPN"
                    context.sendBroadcast(connectIntent)
                } else {
                    App.tunnelStatus = Tunnel.State.DOWN
                    homeViewModel.setConnectState(0)
                    Log.d("test_wg", "tunnelStatus else = ${App.tunnelStatus}")
                    val disConnectIntent = Intent(context, SimpleAppWidget::class.java)
                    disConnectIntent.action = "ACTION_DISCONNECT_VPN"
                    context.sendBroadcast(disConnectIntent)
                }
                val server = basePreferenceHelper.getConnectedServer()
                val wg = basePreferenceHelper.getWireGuard()
                Log.d(
                    "test_wg",
                    "server = ${server?.server_name}, dns = ${server?.dns}, wg.ip = ${wg?.ip}"
                )
                val position = basePreferenceHelper.getSplitPosition()
                Log.d("test_wg", "getSplitPosition = $position")
                if (position == splitList[0]) {
                    App.backend?.setState(
                        App.getTunnel(), App.tunnelStatus, Config.Builder()
                            .setInterface(
                                builder.addAddress(InetNetwork.parse("${basePreferenceHelper.getWireGuard()?.ip}/32"))
                                    .parsePrivateKey(
                                        basePreferenceHelper.getWireGuard()?.key
                                    )
                                    .parseDnsServers(
                                        dnswg
                                    ).build()
                            )
                            .addPeer(
                                App.peerBuilder
                                    .addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                    .setEndpoint(
                                        InetEndpoint.parse(
                                            "${basePreferenceHelper.getConnectedServer()?.dns}:51820"
                                        )
                                    )
                                    .parsePublicKey(
                                        basePreferenceHelper.getConnectedServer()?.wg_key
                                    )
                                    .build()
                            )
                            .build()
                    )
                } else {
                    // Only the apps in the allowed set are routed through the tunnel.
                    if (position == splitList[1]) {
                        App.backend?.setState(
                            App.getTunnel(), App.tunnelStatus, Config.Builder()
                                .setInterface(
                                    builder.addAddress(InetNetwork.parse("${basePreferenceHelper.getWireGuard()?.ip}/32"))
                                        .parsePrivateKey(
                                            basePreferenceHelper.getWireGuard()?.key
                                        )
                                        .parseDnsServers(
                                            dnswg
                                        ).includeApplications(splitApps)
                                        .build()
                                )
                                .addPeer(
                                    App.peerBuilder
                                        .addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                        .setEndpoint(
                                            InetEndpoint.parse(
                                                "${basePreferenceHelper.getConnectedServer()?.dns}:51820"
                                            )
                                        )
                                        .parsePublicKey(
                                            basePreferenceHelper.getConnectedServer()?.wg_key
                                        )
                                        .build()
                                )
                                .build()
                        )
                    } else {
                        // The not-allowed set is also passed to includeApplications, so it too
                        // acts as an include list here.
                        if (position == splitList[2]) {
                            App.backend?.setState(
                                App.getTunnel(), App.tunnelStatus, Config.Builder()
                                    .setInterface(
                                        builder.addAddress(InetNetwork.parse("${basePreferenceHelper.getWireGuard()?.ip}/32"))
                                            .parsePrivateKey(
                                                basePreferenceHelper.getWireGuard()?.key
                                            )
                                            .parseDnsServers(
                                                dnswg
                                            ).includeApplications(splitAppsNotAllowed)
                                            .build()
                                    )
                                    .addPeer(
                                        App.peerBuilder
                                            .addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                            .setEndpoint(
                                                InetEndpoint.parse(
                                                    "${basePreferenceHelper.getConnectedServer()?.dns}:51820"
                                                )
                                            )
                                            .parsePublicKey(
                                                basePreferenceHelper.getConnectedServer()?.wg_key
                                            )
                                            .build()
                                    )
                                    .build()
                            )
                        }
                    }
                }

                Log.d(
                    "test_wg",
                    "${App.backend} ${App.getTunnel()} ${App.tunnelStatus} ${App.peerBuilder}"
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                if (isUp) {
                    App.tunnelStatus = Tunnel.State.DOWN
                    homeViewModel.setConnectState(0)
                    val disConnectIntent = Intent(context, SimpleAppWidget::class.java)
                    disConnectIntent.action = "ACTION_DISCONNECT_VPN"
                    context.sendBroadcast(disConnectIntent)
                }
            }
        }
    }

    /**
     * Stops whichever protocol preferences name, then tells the widget to stop its service.
     * Exceptions are caught and logged for the whole method.
     */
    fun stopVpn() {
        Log.d("test_wg", "stop vpn")
        Log.d("isConnect_State_vpn", "stopVpn Util")

        try {
            if (basePreferenceHelper.getProtocol().title.contentEquals(AppEnum.IKEV2_PROTOCOL.key)) {
                Log.d("isConnect_State_vpn", "Disconnect IKEV2")
                Log.d("ServerNotResponding", "Disconnect " + "IKEV2")
                val intent = Intent(context, VpnProfileControlActivity::class.java)
                intent.action = "org.strongswan.android.action.DISCONNECT"
                context.startActivity(intent)

                // For IKEv2 the state is reset here only from connecting (1). A connected tunnel
                // stays at 2 until the strongSwan side sends ACTION_VPN_DISCONNECTED, which
                // IkevConnectionStatesReceiver turns into 0.
                val connectState = homeViewModel.isConnect.value
                Log.d("disconnect_ikev2", "connectState = $connectState")
                if (connectState != null) {
                    if (connectState == 1) {
                        homeViewModel.setConnectState(0)
                    }
                }

            } else {
                if (basePreferenceHelper.getProtocol().title.lowercase()
                        .contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())
                ) {
                    Log.d("ServerNotResponding", "Disconnect " + "WG")
                    // WireGuard teardown reuses the permission path with isUp false, so
                    // setState(DOWN) runs with a freshly built config.
                    vpnWireGuardPermission(false)
                } else {
                    Log.d("ServerNotResponding", "Disconnect " + "TCP/UDP")
                    App.connection_status = 0
                    homeViewModel.setConnectState(0)
                    OpenVPNService.isVpnActive = false
                    App.isShowNotify = false
                    // abortConnectionVPN is raised before the service is told to stop. The stop
                    // call and the profile removal happen only while the OpenVPN service is bound.
                    OpenVPNService.abortConnectionVPN = true
                    ProfileManager.setConntectedVpnProfileDisconnected(context)
                    if (App.mService != null) {
                        Log.d("test_openvpn", "if => ${App.mService}")
                        try {
                            Log.d("test_openvpn", "try => ${App.mService}")
                            App.mService!!.stopVPN(false)
                        } catch (e1: RemoteException) {
                            e1.printStackTrace()
                        }
                        try {
                            pm = ProfileManager.getInstance(context)
                            vp = pm?.getProfileByName(Build.MODEL)
                            pm?.removeProfile(context, vp)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // After an automatic OpenVPN retry (auto flag set by the server-not-responding
            // handler), protocol index 0 also runs stopTcpUdp, which clears that flag. This can
            // stop the service a second time.
            if (basePreferenceHelper.getProtocol().index == 0) {
                val isAutoOpenVpnConnected = basePreferenceHelper.isAutoOpenVpnConnected()
                Log.d("ServerNotResponding", "Auto StopVpn " + isAutoOpenVpnConnected)
                if (isAutoOpenVpnConnected) {
                    stopTcpUdp()
                }
            }
            val connectIntent = Intent(context, SimpleAppWidget::class.java)
            connectIntent.action = "ACTION_STOP_SERVICE"
            context.sendBroadcast(connectIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same OpenVPN teardown as stopVpn's TCP/UDP branch, and it also clears the auto-connected
     * flag. It does not reset OpenVPNService.isVpnActive.
     */
    fun stopTcpUdp() {
        Log.d("ServerNotResponding", "Auto " + "stopTcpUdp")
        App.connection_status = 0
        homeViewModel.setConnectState(0)
        basePreferenceHelper.setAutoOpenVpnConnected(false)
        App.isShowNotify = false
        OpenVPNService.abortConnectionVPN = true
        ProfileManager.setConntectedVpnProfileDisconnected(context)
        if (App.mService != null) {
            Log.d("test_openvpn", "if => ${App.mService}")
            try {
                Log.d("test_openvpn", "try => ${App.mService}")
                App.mService!!.stopVPN(false)
            } catch (e1: RemoteException) {
                e1.printStackTrace()
            }
            try {
                pm = ProfileManager.getInstance(context)
                vp = pm?.getProfileByName(Build.MODEL)
                val mVpnProfile = vp
                pm?.removeProfile(context, mVpnProfile)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Watchdog built fresh on each startVpn: it runs 32 s with a tick every second and polls the
     * saved connect state. On a tick that reads 0 or 2 it cancels itself and mirrors that state to
     * the widget. If it is still at 1 when time runs out, it shows a server-not-responding toast
     * and calls stopVpn. For example, a connection that reaches 2 after 5 s cancels on roughly the
     * 6th tick and never reaches onFinish.
     */
    fun countDownTimer() {
        countDownTimer = object :  CountDownTimer(32 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // 0 = disconnected, 1 = connecting, 2 = connected
                val connectState = basePreferenceHelper.getConnectState()
                when (connectState) {
                    0 -> {
                        countDownTimer!!.cancel()
                        val connectIntent = Intent(context, SimpleAppWidget::class.java)
                        connectIntent.action = "ACTION_DISCONNECT_VPN"
                        context.sendBroadcast(connectIntent)
                    }

                    2 -> {
                        countDownTimer!!.cancel()
                        val connectIntent = Intent(context, SimpleAppWidget::class.java)
                        connectIntent.action = "ACTION_CONNECT_VPN"
                        context.sendBroadcast(connectIntent)
                    }

                    1 -> {}
                }
            }

            override fun onFinish() {
                if (basePreferenceHelper.getConnectState() == 1) {
                    UIHelper.showToast(R.string.server_not_responding)
                    stopVpn()
                }
            }
        }
    }

    /**
     * Takes fresh counter baselines, then samples every 1000 ms on a Timer thread, starting at
     * once. It samples only while App.tunnelStatus is UP. The task cancels itself only when the
     * tunnel is not UP and the saved connect state is 0, and otherwise keeps ticking idle. Each up
     * request starts another Timer.
     */
    private fun startTrafficMonitoring() {
        lastUpdateTime = SystemClock.elapsedRealtime().toDouble()
        lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid()).toDouble()
        lastRxBytes = TrafficStats.getUidRxBytes(Process.myUid()).toDouble()
        Log.d("test_network_stats", "STM: lastUpdateTime = $lastUpdateTime lastTxBytes = $lastTxBytes lastRxBytes = $lastRxBytes")
        Timer().schedule(object : TimerTask() {
            override fun run() {
                if (App.tunnelStatus == Tunnel.State.UP) {
                    monitorVpnTraffic()
                } else {
                    if (basePreferenceHelper.getConnectState() == 0) {
                        cancel()
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Each call measures the bytes this app's UID sent and received since the previous sample,
     * about one second earlier, so the delta is read as bytes per second. Below 1000 the value
     * stays in Byte. From 1000 up to and including 1,000,000 it is divided by 1000 as KB, and
     * above that by 1,000,000 as MB. For example, 2,500 → 2.5 KB, 1,000,000 → 1000.0 KB, and
     * 1,500,000 → 1.5 MB. The TV or phone speed holder is then updated, and the current counters
     * become the next baseline.
     */
    private fun monitorVpnTraffic() {
        val currentTxBytes = TrafficStats.getUidTxBytes(Process.myUid()).toDouble()
        val currentRxBytes = TrafficStats.getUidRxBytes(Process.myUid()).toDouble()
        Log.d("test_network_stat_IKev2", "MVT: currentTxBytes = $currentTxBytes currentRxBytes = $currentRxBytes")
        Log.d("test_network_stat_semi", "lastTxBytes: $lastTxBytes lastRxBytes: $lastRxBytes finalTxBytes:$finalTxBytes finalRxBytes:$finalRxBytes")
        finalTxBytes += currentTxBytes-lastTxBytes
        finalRxBytes += currentRxBytes-lastRxBytes
        val upspeed = currentTxBytes - lastTxBytes
        val downspeed = currentRxBytes - lastRxBytes

        var unitUp = "Byte"
        var unitDown = "Byte"
        var forDownSpeed=0.0
        var forUpSpeed=0.0
        if (upspeed < 1000) {
            unitUp = "Byte"
            forUpSpeed=upspeed
        } else if (upspeed >= 1000 && upspeed <= 1000000) {
            unitUp = "KB"
            forUpSpeed=upspeed / 1000
        } else {
            unitUp = "MB"
            forUpSpeed=upspeed / (1000*1000)
        }

        if (downspeed < 1000) {
            unitDown = "Byte"
            forDownSpeed=downspeed
        } else if (downspeed >= 1000 && downspeed <= 1000000) {
            unitDown = "KB"
            forDownSpeed=downspeed / 1000
        } else {
            unitDown = "MB"
            forDownSpeed=downspeed / (1000*1000)
        }
        Log.d("test_network_stat_final", "Down: " + forDownSpeed.toString() + " Up: " + forUpSpeed.toString())

        if (StaticMethods.isTV(context)) {
            networkSpeedTV.setNetworkSpeed(forDownSpeed, forUpSpeed, unitDown, unitUp)
        } else {
            networkSpeed.setNetworkSpeed(forDownSpeed, forUpSpeed, unitDown, unitUp)
        }
        lastUpdateTime = SystemClock.elapsedRealtime().toDouble()
        lastTxBytes = currentTxBytes
        lastRxBytes = currentRxBytes
    }

    /**
     * Pairs with the addStateListener in onResumeCallBack. After this, updateState no longer fires
     * for this instance.
     */
    fun onStopCallBack() {
        Log.d("test_home_resume", "onStopCallBack!")
        VpnStatus.removeStateListener(this)
    }

    /**
     * Registers this object for OpenVPN state updates and binds OpenVPNService once per instance.
     * It then replaces both local receivers, unregistering any earlier instance first so that
     * repeated resumes never leave two receivers handling the same action. Each of the three steps
     * has its own catch, so a failure in one does not skip the others.
     */
    fun onResumeCallBack() {
        Log.d("test_home_resume", "onResumeCallBack!")
        try {
            Log.d("test_openvpn", "mConnection = $mConnection")
            VpnStatus.addStateListener(this)
            val intent = Intent(context, OpenVPNService::class.java)
            intent.action = OpenVPNService.START_SERVICE
            if (!isBound) {
                Log.d("test_openvpn", "mConnection = $mConnection")
                Log.d("test_openvpn", "bindServ:: isBound = $isBound")
                context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
                isBound = true
                Log.d("test_openvpn", "bindServ2:: isBound = $isBound")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        try {
            if (::ikevConnectionStatesReceiver.isInitialized) {
                LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(ikevConnectionStatesReceiver)
            }
            ikevConnectionStatesReceiver =
                IkevConnectionStatesReceiver()
            Log.d(
                "test_home_resume",
                "ikevConnectionStatesReceiver: $ikevConnectionStatesReceiver"
            )
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING")
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(ikevConnectionStatesReceiver, intentFilter)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        try {
            if (::openVpnStateReceiver.isInitialized) {
                LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(openVpnStateReceiver)
            }
            openVpnStateReceiver = OpenVpnStateReceiver()
            val intentFilterOpenVPN = IntentFilter()


            intentFilterOpenVPN.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED.OpenVPN")
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(openVpnStateReceiver, intentFilterOpenVPN)

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    fun onPauseCallBack() {
        Log.d("test_home_resume", "onPauseCallBack!")
        Log.d("test_openvpn", "pause:: mConnection = $mConnection")
        Log.d("test_openvpn", "pause:: context = $context")

    }

    /**
     * No action is taken when OpenVPN reports the connected profile.
     */
    override fun setConnectedVPN(uuid: String?) {
    }

    /**
     * Only the not-connected level is acted on, by asking the view model to refresh the IP. Every
     * other level is ignored here.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?
    ) {
        if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
            Log.d("vpnConnectionCall ip", "LEVEL_NOTCONNECTED")
            homeViewModel.getIp()


        }
    }

    /**
     * Only a title exactly equal to the TCP key selects tcp.ovpn, and any other protocol gets
     * udp.ovpn. If the asset cannot be opened, null is returned and the reader built on it in
     * startTcpUDP throws into that method's catch.
     */
    private fun getJsonFileDetails(): InputStream? {
        var conf: InputStream? = null
        try {
            conf = if (basePreferenceHelper.getProtocol().title.equals(AppEnum.TCP_PROTOCOL.key)) {
                context.assets.open("fileDetails/tcp.ovpn")
            } else {
                context.assets.open("fileDetails/udp.ovpn")
            }
            Log.d("test_openvpn", "conf = $conf")
            return conf
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Scans every network the ConnectivityManager knows and returns true at the first one carrying
     * the VPN transport. It returns false when none does or when anything throws.
     */
    fun isVPNConnected(): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networks = connectivityManager.allNetworks
            for (network in networks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Turns IKEv2 status broadcasts into connection states for App, the view model and the widget.
     * The four actions it handles are those registered in onResumeCallBack, and any other action
     * is ignored.
     */
    inner class IkevConnectionStatesReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.action != null) {
                    when (intent.action) {
                        "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> {
                            Log.d("vpnConnectionCall_con", "ACTION_VPN_CONNECTING " + homeViewModel.isConnect.value)
                            App.connection_status = 1
                            homeViewModel.setConnectState(1)
                            val connectIntent = Intent(context, SimpleAppWidget::class.java)
                            connectIntent.action = "ACTION_CONNECTING_VPN"
                            context?.sendBroadcast(connectIntent)
                        }

                        "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> {
                            val connectState = homeViewModel.isConnect.value
                            App.connection_status = 2
                            Log.d("ikev2_rec_conn", "ACTION_VPN_CONNECTED $connectState")
                            homeViewModel.setConnectState(2)
                            Log.d("vpnConnectionCall_ip", "ACTION_VPN_CONNECTED (2) $connectState")
                            val connectIntent = Intent(context, SimpleAppWidget::class.java)
                            connectIntent.action = "ACTION_CONNECT_VPN"
                            context?.sendBroadcast(connectIntent)
                        }

                        "com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED" -> {
                            // The outcome depends on the state before the broadcast. At 1
                            // (connecting) the state stays at connecting and the widget is told
                            // again. At 2 (connected) it drops to 0. Any other value changes
                            // nothing except the IP refresh below, which always runs.
                            val connectState = homeViewModel.isConnect.value
                            Log.d("vpnConnectionCall_ip", "ACTION_VPN_DISCONNECTED $connectState")

                            when (connectState) {
                                1 -> {
                                    Log.d("vpnConnectionCall_con", "CONNECTING $connectState")
                                    App.connection_status = 1
                                    homeViewModel.setConnectState(1)
                                    val connectIntent = Intent(context, SimpleAppWidget::class.java)
                                    connectIntent.action = "ACTION_CONNECTING_VPN"
                                    context?.sendBroadcast(connectIntent)
                                }

                                2 -> {
                                    Log.d("vpnConnectionCall_ip", "connectState == App.CONNECTED $connectState")
                                    App.connection_status = 0
                                    homeViewModel.setConnectState(0)
                                    val disConnectIntent =
                                        Intent(context, SimpleAppWidget::class.java)
                                    disConnectIntent.action = "ACTION_DISCONNECT_VPN"
                                    context?.sendBroadcast(disConnectIntent)
                                }

                            }

                            homeViewModel.getIp()
                        }

                        "com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING" -> {
                            Log.d("vpnConnectionCall_ip", "ACTION_VPN_SERVER_NOT_RESPONDING")

                            // The status value 4 is recorded for every protocol before the branch
                            // below.
                            App.connection_status = 4

                            // For protocol index 0 with MainActivity.isAutoEnabled set, this stops
                            // the current connection, then restarts OpenVPN one second later on
                            // the receiver's thread, with the auto-connected flag set so that the
                            // next stopVpn also runs stopTcpUdp. isAutoEnabled is cleared at once,
                            // so a second not-responding broadcast does not retry again until
                            // something sets the flag once more.
                            if (basePreferenceHelper.getProtocol().index == 0) {
                                Log.d(
                                    "ServerNotResponding",
                                    "Auto " + "-> " + isBound
                                )
                                val isAuto: Boolean = MainActivity.isAutoEnabled
                                if (isAuto) {

                                    Log.d("test_auto_p", "Inside()")
                                    stopVpn()
                                    Log.d("test_auto_p", "stopVpn()")
                                    val handler = Handler()
                                    handler.postDelayed(Runnable {
                                        basePreferenceHelper.setAutoOpenVpnConnected(true)
                                        startTcpUDP()
                                        Log.d("test_auto_p", "startTcpUDP()")
                                        Log.d("test_auto_p", "false")
                                    }, 1000)
                                    MainActivity.isAutoEnabled = false
                                    Log.d("test_auto_p", "Out...()")

                                }
                            } else {
                                Log.d(
                                    "ServerNotResponding",
                                    "IKEv2 " + "-> " + isBound
                                )
                                // The toast shows once per isSnrNotify being set, while the state
                                // drops to 0 on every such broadcast.
                                if (MainActivity.isSnrNotify) {
                                    Toast.makeText(
                                        context,
                                        R.string.server_not_responding,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    MainActivity.isSnrNotify = false
                                }
                                homeViewModel.setConnectState(0)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Listens only for the OpenVPN connected action registered in onResumeCallBack and sets the
     * view model to connected (2). It neither updates App.connection_status nor notifies the
     * widget.
     */
    inner class OpenVpnStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.action != null) {
                    if (intent.action == "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED.OpenVPN") {
                        Log.d(
                            "OpenVpnStateReceiver",
                            "ACTION_VPN_CONNECTED"
                        )
                        homeViewModel.setConnectState(2)
                    }
                }
            }
        }
    }
}
