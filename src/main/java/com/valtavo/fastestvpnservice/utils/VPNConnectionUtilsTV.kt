/*
 * Connects and disconnects a VPN from a TV activity using one of three stacks: strongSwan IKEv2
 * through an activity intent, OpenVPN through a bundled .ovpn asset saved as a profile and
 * launched with LaunchVPN, or WireGuard through a GoBackend tunnel. Every path reads and writes
 * the global App.connection_status integer, and connectVpn uses it to decide whether to start or
 * stop. Progress comes back three ways: local broadcasts caught by IkevConnectionStatesReceiver,
 * OpenVPN state through the VpnStatus listener, and a 500 ms polling thread from initUI that
 * reports the status to the callback interfaces. Each transition is also broadcast to
 * SimpleAppWidget. The host must call onResumeCallBack before onPauseCallBack, because the latter
 * unbinds and unregisters what the former set up.
 */
package com.valtavo.fastestvpnservice.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.os.CountDownTimer
import android.os.RemoteException
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.helpers.UIHelper
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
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
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.SortedSet
import java.util.TreeSet

import org.json.JSONArray
import org.json.JSONObject
import org.strongswan.android.ui.VpnProfileControlActivity

import wireguard.WgTunnel

/**
 * Every state change goes to vpnConnectionCallBacks, and also to
 * MainActivity.vpnConnectionCallBacks when that is set. As a VpnStatus.StateListener, this class
 * receives OpenVPN state only after onResumeCallBack registers it.
 */
class VPNConnectionUtilsTV(
    var context: Activity,
    var vpnConnectionCallBacks: VPNConnectionCallBacks
) :
    VpnStatus.StateListener {
    //openVPN variables
    var cp: ConfigParser? = null
    /**
     * OpenVPN profile converted from the parsed asset by cp. After saving, it is replaced by the
     * copy that ProfileManager returns for the name Build.MODEL.
     */
    var vp: VpnProfile? = null
    var pm: ProfileManager? = null

    /**
     * Created and registered in onResumeCallBack. Because it is lateinit, calling onPauseCallBack
     * before any resume throws on access, and that call's try block catches it.
     */
    private lateinit var ikevConnectionStatesReceiver: IkevConnectionStatesReceiver
    /**
     * The stream and reader over the .ovpn asset are cleared and reopened on each startTcpUDP
     * call.
     */
    var inputStream: InputStream? = null
    var bufferedReader: BufferedReader? = null
    /**
     * Polling thread started by initUI; its loop runs until this thread is interrupted.
     */
    var thread: Thread? = null
    var mService: IOpenVPNServiceInternal? = null
    /**
     * Connect timeout. Each startVpn recreates it, but only startTcpUDP starts it, so it runs on
     * the OpenVPN path only.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Supplies the protocol, server, credentials, split-tunnel lists and ad-block state. Values
     * are read at each call, so settings changed between calls apply on the next start.
     */
    var basePreferenceHelper = BasePreferenceHelper(context)

    /**
     * Shared by all instances. The init block below replaces backend each time an instance is
     * built, while the WireGuard paths work through App.backend, App.getTunnel() and
     * App.peerBuilder.
     */
    companion  object{
        var tunnel: Tunnel = WgTunnel()
        var peerBuilder = Peer.Builder()
        var backend: Backend? = null
    }
    init {
        backend = GoBackend(context)
    }

    /**
     * Works as a toggle on App.connection_status. Status 0 (idle) and 6 (WireGuard set down) start
     * a connection; 1 (connecting), 2 and 3 (connected) and 5 (WireGuard up) stop it. Any other
     * value does nothing.
     */
    fun connectVpn() {
        when (App.connection_status) {
            0 -> {
                startVpn()
            }
            2, 3, 1 -> {
                stopVpn()
            }
            4 -> {  // when server not responding error happen
                Log.d("Auto test connect", "ACTION_VPN_SERVER_NOT_RESPONDING connectVpn")
                // Status 4 is set by the SERVER_NOT_RESPONDING broadcast. This retries through
                // OpenVPN with whichever TCP/UDP asset getJsonFileDetails picks, skipping
                // startVpn's protocol switch and internet check.
                startTcpUDP()
            }
            5 -> {
                stopVpn()
            }
            6 -> {
                startVpn()
            }
        }
    }

    /**
     * Picks a stack from the saved protocol title. IKEv2 needs an exact match, WireGuard a
     * case-insensitive match, and any other title falls through to OpenVPN. Without internet
     * nothing happens and the status is left as it was; exceptions are printed and swallowed.
     */
    fun startVpn() {
        Log.d("testing_wg_on_tv", "startVpn Called TV")
        // A fresh timeout timer is built first but not started here.
        countDownTimer()
        try {
            val check = CheckInternetConnection.getInternetConnection(context)
            if (check.isConnectedToInternet) {
                if (basePreferenceHelper.protocol.title.contentEquals(AppEnum.IKEV2_PROTOCOL.key)) {
                    val serverItem = basePreferenceHelper.serverObject
                    val vpn = Intent(context, VpnProfileControlActivity::class.java)
                    // Status is set to connecting before the activity starts, so the polling
                    // thread and widget show progress at once; later states arrive through the
                    // receiver's broadcasts.
                    App.connection_status = 1
                    val up = Intent(context, SimpleAppWidget::class.java)
                    up.action = "ACTION_CONNECTING_VPN"
                    context.sendBroadcast(up)

                    vpn.action = "org.strongswan.android.action.START_PROFILE"
                    // The control activity receives the server both as its id and as Gson JSON,
                    // plus the account email and stored password.
                    vpn.putExtra("org.strongswan.android.VPN_PROFILE_ID", serverItem?.id)
                    vpn.putExtra("server", Gson().toJson(serverItem))
                    vpn.putExtra("username", basePreferenceHelper.user?.userinfo?.email)
                    vpn.putExtra("password", basePreferenceHelper.password)
                    context.startActivity(vpn)

                } else if (basePreferenceHelper.protocol.title.lowercase().contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())) {
                    // vpnWireGuard's down path reads this flag so that onGetIp fires once after a
                    // tunnel started here goes down.
                    MainActivity.isWGDown = true
                    vpnWireGuardPermission(true)
                }else{
                    startTcpUDP()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Builds an OpenVPN profile from the bundled TCP or UDP config, applies TV split tunneling and
     * the blocked-app list, saves it under the device model name and launches LaunchVPN with its
     * UUID. Status goes to 1 and the 32-second timer starts before parsing. If anything in the try
     * fails, the timer later calls stopVpn, because the status is still 1 when it runs out.
     */
    fun startTcpUDP(){
        Log.d("Auto test connect", "ACTION_VPN_SERVER_NOT_RESPONDING startTcpUDP")


            App.connection_status = 1
            val up = Intent(context, SimpleAppWidget::class.java)
            up.action = "ACTION_CONNECTING_VPN"
            context.sendBroadcast(up)

            App.isShowNotify = true
            countDownTimer?.start()
            try {
                // If getJsonFileDetails returns null, InputStreamReader throws and the catch below
                // ends the attempt, leaving status at 1 until the timer fires.
                inputStream = null
                bufferedReader = null
                inputStream = getJsonFileDetails()
                bufferedReader = BufferedReader(InputStreamReader(inputStream))
                cp = ConfigParser(context)
                cp!!.parseConfig(bufferedReader)
                vp = cp!!.convertProfile()

                // Gson type used to read the stored split-tunnel JSON strings as sorted sets of
                // package names.
                val type: Type = VPNConnectionUtilsTVTcpUdpAppsType().type
                @Suppress("UNUSED_VARIABLE") val listSplitted: SortedSet<String> =
                    Gson().fromJson(basePreferenceHelper.splitTunneledApps, type)
                @Suppress("UNUSED_VARIABLE") val splittedNotAllow: SortedSet<String> =
                    Gson().fromJson(
                        basePreferenceHelper.splitTunneledAppsNotAllow,
                        type
                    )
                var excludeListedApps = false
                // Split tunneling applies only on TV. When both lists are set the enable list
                // wins; the disable list is used only when the enable list is null or empty.
                if (StaticMethods.isTV(context)) {
                    val listEnable = basePreferenceHelper.enableTvAppsSplit
                    val listDisable = basePreferenceHelper.disableTvAppsSplit
                    if (!listEnable.isNullOrEmpty()) {
                        Log.d("OpenVPNService", "VPNCUTV !listEnable.isNullOrEmpty()")
                        Log.d("OpenVPNService", "VPNCUTV listEnable?.size = ${listEnable.size}")
                        // The TreeSet drops duplicate package names and sorts them before they
                        // reach the profile.
                        val disallowedApps: SortedSet<String> = TreeSet()
                        for (l in listEnable) {
                            disallowedApps.add(l.appPackageName)
                        }
                        if (disallowedApps.size > 0) {
                            for (pack in disallowedApps) {
                                try {
                                    val packages = pack
                                    vp?.mAllowedAppsVpn?.add(packages)
                                    Log.d("packages Vpn", "$pack")
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    } else if (!listDisable.isNullOrEmpty()) {
                        // This branch fills the same mAllowedAppsVpn list as the enable branch,
                        // but the flag makes OpenVPN treat the listed apps as ones that bypass the
                        // tunnel.
                        excludeListedApps = true
                        Log.d("OpenVPNService", "VPNCUTV !listDisable.isNullOrEmpty()")
                        Log.d("OpenVPNService", "VPNCUTV listDisable?.size = ${listDisable.size}")
                        val disallowedApps: SortedSet<String> = TreeSet()
                        for (l in listDisable) {
                            disallowedApps.add(l.appPackageName)
                        }
                        if (disallowedApps.size > 0) {
                            for (pack in disallowedApps) {
                                try {
                                    vp?.mAllowedAppsVpn?.add(pack)
                                    Log.d("packages Vpn", "$pack")
                                } catch (e: PackageManager.NameNotFoundException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        Log.d("OpenVPNService", "VPNCUTV else")
                    }
                }
                // Stays false unless the disable branch ran, so an enable list, or no list at all,
                // keeps allowed-only meaning.
                vp?.mAllowedAppsVpnAreDisallowed = excludeListedApps
                // appDetails is decrypted by EncryptData into JSON whose "blocked" array holds
                // objects with an "app" package name. A missing key throws JSONException, and the
                // catch below then aborts the launch.
                val jsonData = JSONObject(
                    EncryptData().decrypt(
                        basePreferenceHelper.appDetails
                    )
                )
                val blackList: JSONArray = jsonData.getJSONArray("blocked")
                // Blocked packages are appended only when a split list has already filled
                // mAllowedAppsVpn, so they join that list in whichever mode it is in. With no
                // selection, nothing is added.
                if (vp?.mAllowedAppsVpn?.isNotEmpty() == true) {
                    for (i in 0 until blackList.length()) {
                        val data: JSONObject = blackList.getJSONObject(i)
                        vp?.mAllowedAppsVpn?.add(data.getString("app"))
                        Log.e("packages end", data.getString("app"))
                    }
                }
                // The profile is named Build.MODEL, and stopVpn uses that same name to find and
                // remove it.
                vp?.mName = Build.MODEL
                vp?.mUsername = basePreferenceHelper.user?.userinfo?.email
                vp?.mPassword = basePreferenceHelper.password
                pm = ProfileManager.getInstance(context)
                pm?.addProfile(vp)
                pm?.saveProfileList(context)
                pm?.saveProfile(context, vp)
                // Re-read from ProfileManager so the UUID passed on belongs to the stored profile.
                vp = pm?.getProfileByName(Build.MODEL)
                // LaunchVPN finds the profile to start through this UUID extra.
                val intent = Intent(context, LaunchVPN::class.java)
                intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", vp?.uuid.toString())
                intent.action = "android.intent.action.MAIN"
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                e.printStackTrace()
                Log.d("test_openvpn", "catch = ${Unit}")
            }

    }
    /**
     * Tears down regardless of protocol. It always sends the strongSwan DISCONNECT intent, resets
     * status to 0 and flags OpenVPN to abort, but stops OpenVPN only when App.mService is
     * non-null. WireGuard is brought down only when it is the saved protocol.
     */
    fun stopVpn() {
        try {
            Log.d("App stop ikev2", "1")
            val intent = Intent(context, VpnProfileControlActivity::class.java)
            Log.d("App stop ikev2", "2")
            intent.action = "org.strongswan.android.action.DISCONNECT"
            Log.d("App stop ikev2", "3")
            context.startActivity(intent)
            Log.d("App stop ikev2", "4")
            // Set right after the intent so the polling thread reports disconnected on its next
            // tick.
            App.connection_status = 0
            val down = Intent(context, SimpleAppWidget::class.java)
            down.action = "ACTION_DISCONNECT_VPN"
            context.sendBroadcast(down)
            App.isShowNotify = false
            OpenVPNService.abortConnectionVPN = true
            ProfileManager.setConntectedVpnProfileDisconnected(context)
            // When App.mService is null, both the OpenVPN stop call and the removal of the
            // Build.MODEL profile are skipped.
            if (App.mService != null) {
                Log.d("test_openvpn", "if => ${App.mService}")
                try {
                    Log.d("test_openvpn", "try => ${App.mService}")
                    App.mService!!.stopVPN(false)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                // Removal has its own try, so a RemoteException from stopVPN does not prevent the
                // profile from being removed.
                try {
                    pm = ProfileManager.getInstance(context)
                    vp = pm?.getProfileByName(Build.MODEL)
                    pm?.removeProfile(context, vp)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // vpnWireGuard(false) runs in the background and sets status to 6, so the 0 set above
            // is later replaced.
            if (basePreferenceHelper.protocol.title.lowercase().contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())) {
                vpnWireGuardPermission(false)
            }
            val down2 = Intent(context, SimpleAppWidget::class.java)
            down2.action = "ACTION_STOP_SERVICE"
            context.sendBroadcast(down2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Makes sure App has a GoBackend, then either asks for the system VPN permission or, when none
     * is needed, goes straight to vpnWireGuard. When the dialog is shown, the tunnel is not
     * changed here; the activity gets the result under request code 552.
     */
    fun vpnWireGuardPermission(isUp: Boolean) {
        if (App.backend != null) {
            App.backend?.runningTunnelNames
        } else {
            App.setBackend(GoBackend(context))
            App.backend = App.getBackend()
        }

        try {
            // Throws when no permission dialog is needed, which starts the tunnel directly
            val intent: Intent = GoBackend.VpnService.prepare(context)
            context.startActivityForResult(intent, 552)
        } catch (e: Exception) {
            vpnWireGuard(isUp)
        }
    }
    /**
     * DNS address given to the WireGuard interface, chosen from the ad-block setting on each
     * vpnWireGuard call.
     */
    var dnswg = ""
    /**
     * Builds a WireGuard config from the stored key, address and server, then calls setState with
     * UP or DOWN. The work runs inside AsyncTask.execute so the backend call does not block the UI
     * thread; callers get no result, and failures are only printed.
     */
    fun vpnWireGuard(isUp: Boolean) {
        dnswg = if (basePreferenceHelper.getAdBlockState()) {
            "10.8.8.8"
        } else {
            "10.9.9.9"
        }
        // A new interface builder is made per call, while the peer builder comes from the shared
        // App.peerBuilder.
        val builder: Interface.Builder? =
            com.wireguard.config.Interface.Builder()
        AsyncTask.execute {
            try {
                val type: Type = VPNConnectionUtilsTVWireGuardAppsType().type
                @Suppress("UNUSED_VARIABLE") val listSplitted: SortedSet<String> =
                    Gson().fromJson(basePreferenceHelper.splitTunneledApps, type)
                @Suppress("UNUSED_VARIABLE") val splittedNotAllow: SortedSet<String> =
                    Gson().fromJson(
                        basePreferenceHelper.splitTunneledAppsNotAllow,
                        type
                    )
                // App.tunnelStatus is set first and is the state passed to setState. The down path
                // sets status 6 right away, before setState is called.
                if (isUp) {
                    App.tunnelStatus = Tunnel.State.UP
                } else {
                    App.connection_status = 6
                    App.tunnelStatus = Tunnel.State.DOWN
                    // startVpn sets isWGDown on the WireGuard path, so onGetIp fires once per such
                    // start and the flag is then cleared.
                    if (MainActivity.isWGDown) {
                        vpnConnectionCallBacks.onGetIp()
                        MainActivity.isWGDown = false
                    }
                }
                // The tunnel is changed only on TV. On other devices only the status and
                // tunnelStatus are updated here.
                if (StaticMethods.isTV(context)) {
                    // If querying the backend throws, a new GoBackend replaces it before use.
                    try {
                        App.backend?.runningTunnelNames
                    }catch (e:Exception){
                        App.setBackend(GoBackend(context))
                        App.backend = App.getBackend()
                    }
                    val tvEnableApps = basePreferenceHelper.enableTvAppsSplit
                    val tvDisableApps = basePreferenceHelper.disableTvAppsSplit
                    val tvServer = basePreferenceHelper.serverObject
                    Log.d("listEnable", "server = ${tvServer?.dns}")
                    if (!tvEnableApps.isNullOrEmpty()) {
                        for (j in tvEnableApps) {
                            Log.d("listEnable", "tvEnableApps = ${j.appNames}")
                        }
                    }
                    if (!tvDisableApps.isNullOrEmpty()) {
                        for (j in tvDisableApps) {
                            Log.d("listEnable", "tvDisableApps = ${j.appNames}")
                        }
                    }
                    // Examples: an empty enable list with disable list [a, b] excludes a and b;
                    // enable list [c] includes only c; two empty lists, or a null enable list,
                    // send every app through the tunnel. An empty enable list with a null disable
                    // list also lands here and excludes nothing.
                    if (tvEnableApps?.size == 0 && tvDisableApps?.size != 0) {
                        Log.d("listEnable", "on -> listEnable?.size == 0 && listDisable?.size != 0")
                        val appToExclude: MutableList<String> = ArrayList()
                        if (!tvDisableApps.isNullOrEmpty()) {
                            for ((i, k) in tvDisableApps.withIndex()) {
                                // add(i, …) with the loop index appends in list order.
                                appToExclude.add(i, k.appPackageName)
                            }
                        }
                        App.backend?.setState(
                            App.getTunnel(),
                            App.tunnelStatus,
                            Config.Builder().setInterface(
                                builder!!.addAddress(
                                    InetNetwork.parse(
                                        basePreferenceHelper.wireGuard?.ip + "/32"
                                    )
                                )
                                    .parsePrivateKey(basePreferenceHelper.wireGuard?.key)
                                    .parseDnsServers(dnswg)
                                    .excludeApplications(appToExclude).build()
                            ).addPeer(
                                App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                    .setEndpoint(
                                        InetEndpoint.parse(basePreferenceHelper.serverObject?.dns + ":" + "51820")
                                    )
                                    .parsePublicKey(basePreferenceHelper.serverObject?.wg_key)
                                    .build()
                            ).build()
                        )
                    } else if (tvEnableApps != null && tvEnableApps.size > 0) {
                        // Include mode: only the listed packages use the tunnel. The list variable
                        // has the same name as in the exclude branch, but here it feeds
                        // includeApplications.
                        Log.d("listEnable", "on -> listEnable?.size > 0")
                        val appToExclude: MutableList<String> = ArrayList()
                        for ((i, k) in tvEnableApps.withIndex()) {
                            appToExclude.add(i, k.appPackageName)
                            Log.d("listEnable", "on -> ${appToExclude[i]}")
                        }
                        App.backend?.setState(
                            App.getTunnel(),
                            App.tunnelStatus,
                            Config.Builder().setInterface(
                                builder!!.addAddress(
                                    InetNetwork.parse(
                                        basePreferenceHelper.wireGuard?.ip + "/32"
                                    )
                                )
                                    .parsePrivateKey(basePreferenceHelper.wireGuard?.key)
                                    .parseDnsServers(dnswg)
                                    .includeApplications(appToExclude).build()
                            ).addPeer(
                                App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                    .setEndpoint(
                                        InetEndpoint.parse(basePreferenceHelper.serverObject?.dns + ":" + "51820")
                                    )
                                    .parsePublicKey(basePreferenceHelper.serverObject?.wg_key)
                                    .build()
                            ).build()
                        )
                    } else {
                        // No split list applies here, so every app goes through the tunnel.
                        Log.d(
                            "listEnable",
                            "on -> else - ${tvEnableApps?.size} ${tvDisableApps?.size}"
                        )
                        App.backend?.setState(
                            App.getTunnel(),
                            App.tunnelStatus,
                            Config.Builder().setInterface(
                                builder!!.addAddress(
                                    InetNetwork.parse(
                                        basePreferenceHelper.wireGuard?.ip + "/32"
                                    )
                                )
                                    .parsePrivateKey(basePreferenceHelper.wireGuard?.key)
                                    .parseDnsServers(dnswg).build()
                            ).addPeer(
                                App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                    .setEndpoint(
                                        InetEndpoint.parse(
                                            basePreferenceHelper.serverObject?.dns + ":" + "51820"
                                        )
                                    )
                                    .parsePublicKey(basePreferenceHelper.serverObject?.wg_key)
                                    .build()
                            ).build()
                        )

                    }
                }
                // Reached after setState on TV, or straight away on other devices, and only if
                // nothing above threw.
                if (isUp) {
                    App.connection_status = 5
                    val up = Intent(context, SimpleAppWidget::class.java)
                    up.action = "ACTION_CONNECT_VPN"
                    context.sendBroadcast(up)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Creates a 32-second timeout that checks the status once a second. Status 2 or 3 cancels it
     * and broadcasts connected to the widget; status 0 cancels it and broadcasts disconnected. If
     * it runs out while the status is still 1, it shows the not-responding toast and calls
     * stopVpn. The caller must start it.
     */
    @Suppress("unused")
    fun countDownTimer() {
        countDownTimer = object : CountDownTimer(32000, 1000) {
            override fun onTick(l: Long) {
                if (App.connection_status == 2 || App.connection_status == 3) {
                    countDownTimer!!.cancel()
                    val up = Intent(context, SimpleAppWidget::class.java)
                    up.action = "ACTION_CONNECT_VPN"
                    context.sendBroadcast(up)
                } else if (App.connection_status == 0) {
                    countDownTimer!!.cancel()
                    val down = Intent(context, SimpleAppWidget::class.java)
                    down.action = "ACTION_DISCONNECT_VPN"
                    context.sendBroadcast(down)
                }
            }

            override fun onFinish() {
                if (App.connection_status == 1) {
                    UIHelper.showToast(R.string.server_not_responding)
                    stopVpn()
                }
            }
        }
    }
    /**
     * Returns true as soon as any network reports VPN transport. A network whose capabilities come
     * back null throws on !!, and the catch turns that, like any other error, into false.
     */
    @Suppress("unused")
    fun isVPNConnected(): Boolean {
        return try {
            // Getting the Connectionmanager object
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            for (network in connectivityManager.allNetworks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)!!
                // This condition checks whether the VPN is connected or not
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Starts a thread that every 500 ms posts a check to the UI thread and reports
     * App.connection_status to both callback sinks, so callbacks repeat on every tick while the
     * status holds. It stops only when interrupted: sleep then throws, and the catch ends run.
     */
    fun initUI() {
        thread = object : Thread() {
            override fun run() {
                try {
                    while (thread!!.isInterrupted.not()) {
                        sleep(500)
                        context.runOnUiThread {
                            // App.abortConnection is a one-shot request. It is cleared here, sets
                            // App.CountDown to 1 unless the status is 2, and stops a connected
                            // session (status 2 or 3).
                            if (App.abortConnection) {
                                App.abortConnection = false
                                if (App.connection_status != 2) {
                                    App.CountDown = 1L
                                }
                                if (App.connection_status == 2 || App.connection_status == 3) {
                                    try {
                                        stopVpn()
                                    } catch (ignored: Exception) {
                                    }
                                }
                            }
                            // Status 4 has no branch, so no callback repeats while the server is
                            // not responding.
                            if (App.connection_status == 0) {
                                vpnConnectionCallBacks.onVpnDisconnected()
                                MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                            } else if (App.connection_status == 1) {
                                vpnConnectionCallBacks.onVpnConnecting()
                                MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                            } else if (App.connection_status == 2) {
                                vpnConnectionCallBacks.onVpnConnected()
                                MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                            } else if (App.connection_status == 3) {
                                vpnConnectionCallBacks.onVpnConnected()
                                MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                            }

                            //wireguard
                            else if (App.connection_status == 5) {
                                App.tunnelStatus = Tunnel.State.UP
                                vpnConnectionCallBacks.onVpnConnected()
                                MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                            }else if (App.connection_status == 6) {
                                // On devices other than TV, status 6 re-runs vpnWireGuard(false)
                                // on each tick, and that call sets status 6 again.
                                if (!StaticMethods.isTV(context)){
                                    vpnWireGuard(false)
                                }
                                vpnConnectionCallBacks.onVpnDisconnected()
                                MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                            }
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        thread!!.start()
    }

    /**
     * Stops OpenVPN state from reaching updateState; pairs with the addStateListener call in
     * onResumeCallBack.
     */
    fun onStopCallBack() {
        VpnStatus.removeStateListener(this)
    }

    /**
     * Registers for OpenVPN state, binds OpenVPNService with BIND_AUTO_CREATE, and registers the
     * local receiver for four app-defined actions. The two try blocks are independent, so a
     * binding failure still lets the receiver register. A new receiver is created on each call and
     * replaces the reference that onPauseCallBack unregisters.
     */
    fun onResumeCallBack() {
        try {
            Log.d("test_openvpn", "mConnection = $mConnection")
            VpnStatus.addStateListener(this)
            val intent = Intent(context, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            ikevConnectionStatesReceiver = IkevConnectionStatesReceiver()

            // Register the receiver to listen for broadcasts
            val filter = IntentFilter()
            filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED")
            filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED")
            filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING")
            filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING")
            LocalBroadcastManager.getInstance(context).registerReceiver(ikevConnectionStatesReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must follow onResumeCallBack: unbindService throws IllegalArgumentException for a connection
     * that isn't bound, and that call is outside the try.
     */
    fun onPauseCallBack() {
        context.unbindService(mConnection)
        try {
            // Unregister the receiver
            LocalBroadcastManager.getInstance(context).unregisterReceiver(ikevConnectionStatesReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Property initializers run during construction, so mConnection exists before any method above
     * can use it.
     */
    private val mConnection: ServiceConnection = VPNConnectionUtilsTVOpenVpnConnection()

    /**
     * Picks tcp.ovpn only when the protocol title equals the TCP key exactly. Every other title,
     * including IKEv2 or WireGuard reached through status 4, gets udp.ovpn. Returns null if the
     * asset cannot be opened.
     */
    private fun getJsonFileDetails(): InputStream? {
        return try {
            val conf: InputStream? =  if (basePreferenceHelper.protocol.title == AppEnum.TCP_PROTOCOL.key) {
                context.assets.open("fileDetails/tcp.ovpn")
            } else {
                context.assets.open("fileDetails/udp.ovpn")
            }
            Log.d("test_openvpn", "conf = $conf")
            conf
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Define a custom BroadcastReceiver
    inner class IkevConnectionStatesReceiver : BroadcastReceiver() {
        /**
         * Each action writes App.connection_status and notifies both callback sinks; every action
         * except server-not-responding also updates the widget. Intents with a null intent or
         * action are ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action!=null) {
                when (intent.action) {
                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> {
                        // Handle VPN connecting state
                        Log.d("vpnConnectionCall ip", "ACTION_VPN_CONNECTING")
                        App.connection_status = 1
                        vpnConnectionCallBacks.onVpnConnecting()
                        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()

                        val simpleAppWidgetIntent = Intent(context, SimpleAppWidget::class.java)
                        simpleAppWidgetIntent.action = "ACTION_CONNECTING_VPN"
                        context?.sendBroadcast(simpleAppWidgetIntent)
                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING" -> {
                        // Handle server not responding state
                        Log.d("vpnConnectionCall ip", "ACTION_VPN_SERVER_NOT_RESPONDING")
                        // Status 4 makes the next connectVpn retry through startTcpUDP; the widget
                        // is not updated for this action.
                        App.connection_status = 4
                        vpnConnectionCallBacks.onServerNotResponding()
                        MainActivity.vpnConnectionCallBacks?.onServerNotResponding()

                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> {
                        // Handle VPN connected state
                        Log.d("vpnConnectionCall ip", "ACTION_VPN_CONNECTED")
                        App.connection_status = 2
                        vpnConnectionCallBacks.onVpnConnected()
                        MainActivity.vpnConnectionCallBacks?.onVpnConnected()

                        val simpleAppWidgetIntent = Intent(context, SimpleAppWidget::class.java)
                        simpleAppWidgetIntent.action = "ACTION_CONNECT_VPN"
                        context?.sendBroadcast(simpleAppWidgetIntent)
                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED" -> {
                        Log.d("vpnConnectionCall ip", "ACTION_VPN_DISCONNECTED")
                        // Handle VPN disconnected state
                        App.connection_status = 0
                        vpnConnectionCallBacks.onVpnDisconnected()
                        MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()

                        val simpleAppWidgetIntent = Intent(context, SimpleAppWidget::class.java)
                        simpleAppWidgetIntent.action = "ACTION_DISCONNECT_VPN"
                        context?.sendBroadcast(simpleAppWidgetIntent)
                        // After a disconnect the callback sink is asked to refresh the IP, as it
                        // also is after WireGuard goes down and on OpenVPN's LEVEL_NOTCONNECTED.
                        vpnConnectionCallBacks.onGetIp();
                    }
                }
            }
        }
    }

    /**
     * VpnStatus listener that acts only on LEVEL_NOTCONNECTED, by triggering onGetIp. Other
     * levels, the state string and the log message are ignored here.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?
    ) {
        if (level == ConnectionStatus.LEVEL_NOTCONNECTED){
            Log.d("vpnConnectionCall ip", "LEVEL_NOTCONNECTED")
            vpnConnectionCallBacks.onGetIp()
        }
    }

    /**
     * Left empty, so this listener does not track which profile is connected.
     */
    override fun setConnectedVPN(uuid: String?) {}
}
