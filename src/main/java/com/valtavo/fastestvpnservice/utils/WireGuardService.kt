/*
 * Runs a started Android service that connects or disconnects a VPN over one of three protocols,
 * chosen from saved preferences: WireGuard through the GoBackend, IKEv2 by launching the
 * strongSwan profile activity, and OpenVPN TCP/UDP by building a profile from a bundled .ovpn
 * asset. onStartCommand posts the foreground notification, registers a local receiver for IKEv2
 * state broadcasts, then calls connectVpn, which starts or stops depending on the stored
 * connectState. Each path copies the result into the same places: App.connection_status, the
 * MainActivity callbacks, the preference connectState and a broadcast to the home-screen widget. A
 * 32-second countdown, started only on the OpenVPN path, reports success or stops a connection
 * that is still connecting. onDestroy always calls stopVpn.
 */
package com.valtavo.fastestvpnservice.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface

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
import java.util.SortedSet

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.json.JSONObject
import org.strongswan.android.ui.VpnProfileControlActivity

/**
 * A started service whose onBind returns null, so callers control it only through start intents.
 * It also implements the OpenVPN state listener, but both listener callbacks ignore their
 * arguments.
 */
class WireGuardService : Service(), VpnStatus.StateListener {
    /**
     * Parser, profile and manager from the latest OpenVPN attempt; stopVpn reloads the manager and
     * the profile by device model name instead of relying on these.
     */
    var cp: ConfigParser? = null
    var vp: VpnProfile? = null
    var pm: ProfileManager? = null
    /**
     * Reset to null and reopened on each startTcpUDP call.
     */
    var inputStream: InputStream? = null
    var bufferedReader: BufferedReader? = null
    private val job: CompletableJob = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Most methods assign a fresh helper on entry. startTcpUDP, getJsonFileDetails and the timer
     * callbacks read it without assigning it, so some earlier method must have set it, or the
     * first access throws.
     */
    lateinit var basePreferenceHelper: BasePreferenceHelper
    var mService: IOpenVPNServiceInternal? = null
    /**
     * Built by countDownTimer() but started only in startTcpUDP.
     */
    var countDownTimer: CountDownTimer? = null

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Works as a toggle driven by the stored connectState: 0 starts a connection, 1 or 2 stops the
     * current one, and 4 goes straight to the OpenVPN TCP/UDP start. Any other value does nothing.
     */
    fun connectVpn() {
        basePreferenceHelper = BasePreferenceHelper(applicationContext)
        val connectState = basePreferenceHelper.connectState
        Log.d("wg test s connectVpn", "connectState = ${connectState}")
        when (connectState) {
            0 -> {
                startVpn()
            }
            1,2 -> {
                Log.d("testing func", "1")
                stopVpn()
                Log.d("testing func", "3")
            }
            4 -> {
                startTcpUDP()
            }
        }
    }


    fun startVpn() {
        // The timer is created before the protocol branch so that startTcpUDP has one to start;
        // the WireGuard and IKEv2 branches create it but never start it.
        countDownTimer()
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            Log.d("wg_test_s startVpn", "startVpn: " + App.connection_status)
            // Without an internet connection no branch runs and no state or widget is updated.
            if (CheckInternetConnection.getInternetConnection(applicationContext)
                    .isConnectedToInternet()
            ) {
                when {
                    // WireGuard is matched ignoring case, IKEv2 by exact title, and every other
                    // protocol title falls through to the OpenVPN TCP/UDP path.
                    basePreferenceHelper.protocol.title.lowercase()
                        .contentEquals(AppEnum.WG_PROTOCOL.key.lowercase()) -> {
                        Log.d("wg_test_s startVpn", "WG: " + App.connection_status)
                        MainActivity.isWGDown = true
                        vpnWireGuardPermission(true)
                    }
                    basePreferenceHelper.protocol.title.contentEquals(AppEnum.IKEV2_PROTOCOL.key) -> {
                        Log.d(
                            "wg_test_s startVpn",
                            "IKEv2: " + App.connection_status + basePreferenceHelper.connectedServer
                        )
                        val server = basePreferenceHelper.connectedServer
                        Log.d("test wid onstart", "IKEv2 Connection")
                        val vpnServerConf =
                            Intent(applicationContext, VpnProfileControlActivity::class.java)
                        // The state is marked as connecting before the strongSwan activity is
                        // launched; the outcome comes back later as local broadcasts handled by
                        // IkevConnectionStatesReceiverWidget.
                        App.connection_status = 1
                        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                        basePreferenceHelper.connectState = 1
                        val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                        intent.action = "ACTION_CONNECTING_VPN"
                        applicationContext?.sendBroadcast(intent)

                        // The activity reads this action, the profile id, the server serialized as
                        // JSON under "server", and the username and password extras.
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context.
                        vpnServerConf.action = "org.strongswan.android.action.START_PROFILE"
                        vpnServerConf.putExtra(
                            "org.strongswan.android.VPN_PROFILE_ID",
                            server?.id
                        )
                        val gson = Gson()
                        val mystring = gson.toJson(server)
                        vpnServerConf.putExtra("server", mystring)
                        vpnServerConf.putExtra("username", basePreferenceHelper.user?.userinfo?.email)
                        vpnServerConf.putExtra("password", basePreferenceHelper.password)
                        vpnServerConf.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        applicationContext.startActivity(vpnServerConf)
                    }
                    else -> {
                        Log.d(
                            "wg_test_s startVpn",
                            "OpenVPN: " + App.connection_status + basePreferenceHelper.connectedServer
                        )
                        startTcpUDP()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Marks the state as connecting, binds the OpenVPN service, parses the bundled config, adds
     * the split-tunnel and blocked app lists, saves the profile under the device model name, and
     * starts the library's launch activity with that profile's UUID. Failures in the bind block do
     * not stop the profile setup; any failure in the profile block leaves the state at connecting
     * with nothing launched.
     */
    fun startTcpUDP() {
        // Null-safe call: when this runs through connectVpn's state 4 or the receiver, and no
        // timer was created in this instance, no timeout is armed.
        countDownTimer?.start()
        App.connection_status = 1
        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
        basePreferenceHelper.connectState = 1
        val intent = Intent(this@WireGuardService.applicationContext, SimpleAppWidget::class.java)
        intent.action = "ACTION_CONNECTING_VPN"
        applicationContext?.sendBroadcast(intent)
        try {
            // Registers this service for VpnStatus updates and binds with BIND_AUTO_CREATE, which
            // creates the OpenVPN service if it is not running.
            VpnStatus.addStateListener(this)
            val intent = Intent(applicationContext, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            applicationContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Cleared first so that a failed open cannot leave the stream from an earlier attempt
            // in place.
            inputStream = null
            bufferedReader = null
            // A null stream from getJsonFileDetails makes the InputStreamReader constructor throw.
            // The outer catch takes it, so no profile is saved or launched.
            inputStream = getJsonFileDetails()
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // Parse the configuration file
            cp = ConfigParser(applicationContext)
            cp!!.parseConfig(bufferedReader)
            vp = cp!!.convertProfile() // Analysis of conf
            // Replaces the server name parsed from the asset with the dns field of the chosen
            // server, so one asset file serves every server.
            basePreferenceHelper.connectedServer?.let { vp?.mServerName = it.dns }
            // Both app lists are stored in preferences as JSON strings. Gson returns null for a
            // null or empty string, which the size checks below treat as "no apps".
            val type: Type = WireGuardServiceTcpUdpAppsType().type
            val yourlist = Gson().fromJson(
                basePreferenceHelper.splitTunneledApps, type
            ) as SortedSet<String?>?
            val yourlistNotAllow = Gson().fromJson(
                basePreferenceHelper.splitTunneledAppsNotAllow, type
            ) as SortedSet<String?>?
            if (basePreferenceHelper.splitPosition != splitList[0]) {
                if (basePreferenceHelper.splitPosition == splitList[1]) {
                    if (yourlist != null && yourlist.size > 0) {
                        for (currentPackageName in yourlist) {
                            try {
                                vp?.mAllowedAppsVpn?.add(currentPackageName)
                                Log.d("packages Vpn", "$currentPackageName")
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else if (basePreferenceHelper.splitPosition == splitList[2]) {
                    if (yourlistNotAllow != null && yourlistNotAllow.size > 0) {
                        for (currentPackageName in yourlistNotAllow) {
                            try {
                                vp?.mAllowedAppsVpn?.add(currentPackageName)
                                Log.d("packages NoVpn", "$currentPackageName")
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            // Sets the profile's app set to allow-list mode for every split position.
            vp?.mAllowedAppsVpnAreDisallowed = false

            // appDetails is decrypted into JSON that must hold a "blocked" array of objects with
            // an "app" key; a missing key throws and ends the attempt through the outer catch.
            val decrypt = EncryptData().decrypt(basePreferenceHelper.appDetails)
            val jsonObject = JSONObject(decrypt)
            val jsonArray = jsonObject.getJSONArray("blocked")
            // Blocked apps are appended only when the set already has entries. For example, a set
            // of {a} with blocked [{app: b}] becomes {a, b}, while an empty set stays empty.
            if (vp?.mAllowedAppsVpn?.isNotEmpty() == true) {
                for (i in 0 until jsonArray.length()) {
                    val myJsonObject = jsonArray.getJSONObject(i)
                    vp?.mAllowedAppsVpn?.add(myJsonObject.getString("app"))
                    Log.e("packages end", myJsonObject.getString("app"))
                }
            }

            // The device model is the profile name, and that name is the key used to reload the
            // profile below and to remove it in stopVpn.
            vp?.mName = Build.MODEL
            vp?.mUsername = basePreferenceHelper.user?.userinfo?.email
            vp?.mPassword = basePreferenceHelper.password
            pm =
                ProfileManager.getInstance(applicationContext) // Initialize the list to get a containing vp instance
            pm?.addProfile(vp)
            pm?.saveProfileList(applicationContext)
            pm?.saveProfile(applicationContext, vp)
            // Reloads the stored copy so that the UUID passed on is the one the manager saved.
            vp = pm?.getProfileByName(Build.MODEL) // Reload Vp Profile from list
            // Hands the saved profile to the OpenVPN library's LaunchVPN activity by UUID; the
            // new-task flag is needed because the caller is a service.
            val startVPN = Intent(applicationContext, LaunchVPN::class.java)
            startVPN.putExtra(
                "de.blinkt.openvpn.shortcutProfileUUID",
                vp?.uuid.toString()
            )
            startVPN.action = Intent.ACTION_MAIN
            startVPN.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(startVPN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters any earlier receiver before registering a new one, so repeated start commands do
     * not stack registrations. On the first call the lateinit receiver is not yet set, so the
     * unregister throws and the empty catch ignores it.
     */
    fun startListenerIKEV2() {
        try {
            try {
                LocalBroadcastManager.getInstance(applicationContext)
                    .unregisterReceiver(ikevConnectionStatesReceiver)
            } catch (e: Exception) {
            }
            ikevConnectionStatesReceiver = IkevConnectionStatesReceiverWidget()
            val intentFilter = IntentFilter()
            // These five actions must match the ones broadcast on the IKEv2 side; they travel
            // through LocalBroadcastManager, so only broadcasts from inside this process arrive.
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_NOT_CONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISABLED")

            LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(ikevConnectionStatesReceiver, intentFilter)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops whichever protocol is stored in preferences, then tells the widget the service is
     * stopping and drops the IKEv2 receiver shortly after. WireGuard goes through
     * vpnWireGuardPermission(false), IKEv2 through the strongSwan disconnect action, and every
     * other protocol through the OpenVPN binder held in App.mService.
     */
    fun stopVpn() {
        Log.d("testing func", "2")
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            Log.d("wg test s stopVpn", "connectState = ${basePreferenceHelper.connectState}")
            if (basePreferenceHelper.protocol.title.lowercase()
                    .contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())
            ) {
                vpnWireGuardPermission(false)
            } else if (basePreferenceHelper.protocol.title.contentEquals(AppEnum.IKEV2_PROTOCOL.key)) {
                val vpnServerConf =
                    Intent(applicationContext, VpnProfileControlActivity::class.java)
                vpnServerConf.action = "org.strongswan.android.action.DISCONNECT"
                vpnServerConf.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(vpnServerConf)
                // The IKEv2 branch sets connectState to 0 but leaves App.connection_status and the
                // MainActivity callback unchanged.
                basePreferenceHelper.connectState = 0
                val intent = Intent(this@WireGuardService.applicationContext, SimpleAppWidget::class.java)
                intent.action = "ACTION_DISCONNECT_VPN"
                applicationContext?.sendBroadcast(intent)
            } else {
                Log.d("wg test s msr mcon", "${App.mService} ${mConnection}")
                App.connection_status = 0
                MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                intent.action = "ACTION_DISCONNECT_VPN"
                applicationContext?.sendBroadcast(intent)
                basePreferenceHelper.connectState = 0
                OpenVPNService.abortConnectionVPN = true
                // The state flags are reset before the binder checks, so the UI shows disconnected
                // even when no OpenVPN service is bound.
                ProfileManager.setConntectedVpnProfileDisconnected(applicationContext)
                // With no bound service, the saved profile named after the device model is left in
                // place.
                if (App.mService != null) {
                    try {
                        Log.d("wg test s msr1 try", "${App.mService}")
                        // The RemoteException is caught on its own so that the profile removal
                        // below still runs when stopVPN fails.
                        App.mService!!.stopVPN(false)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    try {
                        Log.d("wg test s msr2 try", "${App.mService}")
                        pm = ProfileManager.getInstance(applicationContext)
                        vp = pm?.getProfileByName(Build.MODEL)
                        pm?.removeProfile(applicationContext, vp)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val intent = Intent(applicationContext, SimpleAppWidget::class.java)
            intent.action = "ACTION_STOP_SERVICE"
            applicationContext.sendBroadcast(intent)
            // Handler() takes the calling thread's looper. The receiver stays registered for 500
            // ms after the stop request, so broadcasts posted in that window are still handled. If
            // no receiver was ever registered, the unregister throws and the catch takes it.
            Handler().postDelayed({
                try {
                    LocalBroadcastManager.getInstance(applicationContext)
                        .unregisterReceiver(ikevConnectionStatesReceiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 500)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Held in the companion, so every instance of the service shares one receiver; reading it
         * before startListenerIKEV2 first assigns it throws.
         */
        lateinit var ikevConnectionStatesReceiver: IkevConnectionStatesReceiverWidget
    }

    /**
     * Passed to bindService in startTcpUDP.
     */
    private val mConnection: ServiceConnection = WireGuardServiceOpenVpnConnection()

    /**
     * The catch covers only the scheduling call. The tunnel work runs later on the AsyncTask
     * executor, so errors there never reach this catch.
     */
    fun vpnWireGuardPermission(isUp: Boolean) {
        try {
            vpnWireGuard(isUp)
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on a background executor. It first publishes the target state (up: status 5,
     * connectState 2 and the connected callback; down: status 6, connectState 0 and the
     * disconnected callback), then asks the backend to apply the state with a config built for the
     * current split mode. Because of this order, the UI reports connected before setState has
     * returned.
     */
    fun vpnWireGuard(isUp: Boolean) {
        AsyncTask.execute {
            try {
                basePreferenceHelper = BasePreferenceHelper(applicationContext)
                Log.d(
                    "wg app widget",
                    "${App.tunnelStatus}, ${App.getTunnel()}, ${App.backend}, ${App.peerBuilder}"
                )
                if (isUp) {
                    App.connection_status = 5
                    App.tunnelStatus = Tunnel.State.UP
                    // A new GoBackend is created on every connect, while a disconnect reuses
                    // whichever backend the last connect stored in App.
                    App.backend = GoBackend(App.getContext())
                    MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                    basePreferenceHelper.connectState = 2
                    val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                    intent.action = "ACTION_CONNECT_VPN"
                    applicationContext?.sendBroadcast(intent)
                } else {
                    App.connection_status = 6
                    App.tunnelStatus = Tunnel.State.DOWN
                    MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                    basePreferenceHelper.connectState = 0
                    val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                    intent.action = "ACTION_DISCONNECT_VPN"
                    applicationContext?.sendBroadcast(intent)
                }

                when {
                    basePreferenceHelper.splitPosition == splitList[0] -> {
                        // If the builder function returns null, the safe call passes a null Config
                        // to setState.
                        App.backend.setState(
                            App.getTunnel(),
                            App.tunnelStatus,
                            createWireGuardConfiguration()?.build()
                        )
                    }
                    basePreferenceHelper.splitPosition == splitList[1] -> {
                        App.backend.setState(
                            App.getTunnel(),
                            App.tunnelStatus,
                            createWireGuardConfigurationInclude()?.build()
                        )
                    }
                    basePreferenceHelper.splitPosition == splitList[2] -> {
                        App.backend.setState(
                            App.getTunnel(),
                            App.tunnelStatus,
                            createWireGuardConfigurationExclude()?.build()
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (isUp) {
                    App.connection_status = 6
                    App.tunnelStatus = Tunnel.State.DOWN
                    MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                    basePreferenceHelper.connectState = 0
                    val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                    intent.action = "ACTION_DISCONNECT_VPN"
                    applicationContext?.sendBroadcast(intent)
                }
            }
        }
    }

    fun createWireGuardConfiguration(): Config.Builder? {
        return try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            val dns =
                if (basePreferenceHelper.adBlockState) "10.8.8.8" else "10.9.9.9"
            val helper = BasePreferenceHelper(App.getContext().applicationContext)
            val interfaceBuilder = Interface.Builder()
            val configBuilder = Config.Builder()
            configBuilder.setInterface(
                interfaceBuilder.addAddress(InetNetwork.parse(helper.wireGuard!!.ip + "/32"))
                    .parsePrivateKey(helper.wireGuard!!.key)
                    .parseDnsServers(dns)
                    .build()
            ).addPeer(
                App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                    .setEndpoint(InetEndpoint.parse(helper.connectedServer!!.dns + ":51820"))
                    .parsePublicKey(helper.connectedServer!!.wg_key)
                    .build()
            )
            configBuilder
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same as createWireGuardConfiguration, except that includeApplications limits the interface
     * to the packages in splitTunneledApps. The splitTunneledAppsNotAllow set is parsed but not
     * used in this variant.
     */
    fun createWireGuardConfigurationInclude(): Config.Builder? {
        return try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            val type1: Type = WireGuardServiceWgIncludeAppsType().type
            val yourlist = Gson().fromJson(
                basePreferenceHelper.splitTunneledApps, type1
            ) as SortedSet<String>?
            val yourlistNotAllow = Gson().fromJson(
                basePreferenceHelper.splitTunneledAppsNotAllow, type1
            ) as SortedSet<String>?
            val dns =
                if (basePreferenceHelper.adBlockState) "10.8.8.8" else "10.9.9.9"
            val helper = BasePreferenceHelper(App.getContext().applicationContext)
            val interfaceBuilder = Interface.Builder()
            val configBuilder = Config.Builder()
            configBuilder.setInterface(
                interfaceBuilder.addAddress(InetNetwork.parse(helper.wireGuard!!.ip + "/32"))
                    .parsePrivateKey(helper.wireGuard!!.key)
                    .parseDnsServers(dns)
                    .includeApplications(yourlist)
                    .build()
            ).addPeer(
                App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                    .setEndpoint(InetEndpoint.parse(helper.connectedServer!!.dns + ":51820"))
                    .parsePublicKey(helper.connectedServer!!.wg_key)
                    .build()
            )
            configBuilder
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same as the include variant, except that the set passed to includeApplications comes from
     * splitTunneledAppsNotAllow.
     */
    fun createWireGuardConfigurationExclude(): Config.Builder? {
        return try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            val type1: Type = WireGuardServiceWgExcludeAppsType().type
            val yourlist = Gson().fromJson(
                basePreferenceHelper.splitTunneledApps, type1
            ) as SortedSet<String>?
            val yourlistNotAllow = Gson().fromJson(
                basePreferenceHelper.splitTunneledAppsNotAllow, type1
            ) as SortedSet<String>?
            val dns =
                if (basePreferenceHelper.adBlockState) "10.8.8.8" else "10.9.9.9"
            val helper = BasePreferenceHelper(App.getContext().applicationContext)
            val interfaceBuilder = Interface.Builder()
            val configBuilder = Config.Builder()
            configBuilder.setInterface(
                interfaceBuilder.addAddress(InetNetwork.parse(helper.wireGuard!!.ip + "/32"))
                    .parsePrivateKey(helper.wireGuard!!.key)
                    .parseDnsServers(dns)
                    .includeApplications(yourlistNotAllow)
                    .build()
            ).addPeer(
                App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                    .setEndpoint(InetEndpoint.parse(helper.connectedServer!!.dns + ":51820"))
                    .parsePublicKey(helper.connectedServer!!.wg_key)
                    .build()
            )
            configBuilder
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * StateListener callback that intentionally does nothing.
     */
    override fun setConnectedVPN(uuid: String?) {

    }

    /**
     * Creates, but does not start, a 32 000 ms timer that ticks every 1000 ms, which gives about
     * 32 checks. A tick that sees connectState 2 reports connected to the UI and widget, then
     * cancels the timer. If the timer runs out while connectState is still 1, stopVpn is called.
     * Any other state at the end (0 or 4, for example) is left alone.
     */
    fun countDownTimer() {
        countDownTimer = object : CountDownTimer(32000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (basePreferenceHelper.connectState == 2) {
                    MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                    val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                    intent.action = "ACTION_CONNECT_VPN"
                    applicationContext?.sendBroadcast(intent)
                    basePreferenceHelper.connectState = 2
                    // Cancelling inside onTick stops later ticks and also skips onFinish, so a
                    // connection that succeeds is never stopped by the timeout.
                    countDownTimer!!.cancel()
                }
            }

            override fun onFinish() {
                if (basePreferenceHelper.connectState == 1) {
                    stopVpn()
                }
            }
        }
    }

    /**
     * Inner class, so it updates the preferences of the service instance that registered it. It
     * maps IKEv2 state broadcasts onto the shared status fields, the MainActivity callbacks and
     * the widget.
     */
    inner class IkevConnectionStatesReceiverWidget : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action != null) {
                basePreferenceHelper = BasePreferenceHelper(applicationContext)
                // Read before any change so that the DISABLED case can compare against the state
                // held before this broadcast.
                val connectStateData = basePreferenceHelper.connectState
                when (intent.action) {
                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> {
                        App.connection_status = 2
                        MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                        basePreferenceHelper.connectState = 2
                        Log.d(
                            "vpnConnectionCall ip w",
                            "ACTION_VPN_CONNECTED widget ${connectStateData} ${basePreferenceHelper.connectState}"
                        )
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_NOT_CONNECTED" -> {
                        // NOT_CONNECTED is only logged; no state changes.
                        Log.d(
                            "vpnConnectionCall ip w",
                            "ACTION_VPN_NOT_CONNECTED widget ${connectStateData}"
                        )
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> {
                        Log.d(
                            "vpnConnectionCall ip w",
                            "ACTION_VPN_CONNECTING widget ${basePreferenceHelper.connectState}"
                        )
                        App.connection_status = 1
                        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                        basePreferenceHelper.connectState = 1
                        val intent =
                            Intent(applicationContext, SimpleAppWidget::class.java)
                        intent.action = "ACTION_CONNECTING_VPN"
                        applicationContext?.sendBroadcast(intent)
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING" -> {
                        Log.d(
                            "vpnConnectionCall ip w",
                            "ACTION_VPN_SERVER_NOT_RESPONDING widget"
                        )
                        // On a protocol whose index is 0 the reaction is to retry through
                        // startTcpUDP. Any other protocol is set to disconnected. In both cases
                        // the server-not-responding callback and widget broadcast follow.
                        App.connection_status = 4
                        if (basePreferenceHelper.protocol.index == 0) {
                            Log.d(
                                "vpnConnectionCall ip w",
                                "ACTION_VPN_SERVER_NOT_RESPONDING tcp/udp"
                            )
                            startTcpUDP()
                        } else {
                            basePreferenceHelper.connectState = 0
                            val intent =
                                Intent(applicationContext, SimpleAppWidget::class.java)
                            intent.action = "ACTION_DISCONNECT_VPN"
                            applicationContext?.sendBroadcast(intent)
                        }
                        MainActivity.vpnConnectionCallBacks?.onServerNotResponding()
                        val intent = Intent(applicationContext, SimpleAppWidget::class.java)
                        intent.action = "ACTION_SERVER_NOT_RESPONDING"
                        applicationContext?.sendBroadcast(intent)
                    }
                    "com.valtavo.fastestvpnservice.ACTION_VPN_DISABLED" -> {
                        Log.d(
                            "vpnConnectionCall ip w",
                            "ACTION_VPN_DISABLED widget ${connectStateData}"
                        )
                        // Example: if connectState was 1 when DISABLED arrives, the state stays at
                        // connecting; if it was 2, it becomes 0 and the UI is told it
                        // disconnected.
                        if (connectStateData == 1) {
                            Log.d(
                                "vpnConnectionCall ip w",
                                "ACTION_VPN_DISABLED ==> ${connectStateData}"
                            )
                            App.connection_status = 1
                            MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                            basePreferenceHelper.connectState = 1
                            val intent =
                                Intent(applicationContext, SimpleAppWidget::class.java)
                            intent.action = "ACTION_CONNECTING_VPN"
                            applicationContext?.sendBroadcast(intent)
                        } else {
                            Log.d(
                                "vpnConnectionCall ip w",
                                "ACTION_VPN_DISABLED ==> else ${connectStateData}"
                            )
                            App.connection_status = 0
                            MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                            basePreferenceHelper.connectState = 0
                            val intent =
                                Intent(applicationContext, SimpleAppWidget::class.java)
                            intent.action = "ACTION_DISCONNECT_VPN"
                            applicationContext?.sendBroadcast(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * The intent is ignored. The order is notification first, then the receiver, then the toggle,
     * so the receiver is ready before any IKEv2 broadcast can follow. Because connectVpn toggles,
     * a second start while connecting or connected stops the VPN. START_STICKY asks the system to
     * recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("test wid onstart", "onStartCommand")
        startNotification()
        startListenerIKEV2()
        connectVpn()
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("test_widget_service", "onDestroy called WireGuardService")
        // Stops whichever protocol is stored, whatever the current state.
        stopVpn()
    }


    /**
     * Does not call super, so stopping a service through this instance's stopService only logs and
     * returns true.
     */
    override fun stopService(name: Intent?): Boolean {
        Log.d("test stop serv wid", "stopService")
        return true
    }

    /**
     * Only on API 26 and above does this create the low-importance channel and call
     * startForeground with id 1; below that, no notification is posted. The text shows
     * server_name, falls back to name, and becomes the string "null" when both are null.
     */
    private fun startNotification() {
        Log.d("wg test s notify", "startNotification")
        var serverOvpn: Server? = null
        basePreferenceHelper = BasePreferenceHelper(applicationContext)
        serverOvpn = basePreferenceHelper.connectedServer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "FastestVPN_Foreground",
                "FastestVPN",
                NotificationManager.IMPORTANCE_LOW
            )
            this.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                channel
            )

            val notify =
                Notification.Builder(this.applicationContext, "FastestVPN_Foreground")
                    .setContentTitle("FastestVPN")
                    .setContentText("${serverOvpn?.server_name ?: serverOvpn?.name}")
                    .setColor(this.applicationContext.resources.getColor(R.color.app_yellow_color))
                    .setSmallIcon(R.drawable.ic_logo_notify)
            startForeground(1, notify.build())
        }

    }


    /**
     * Uses an exact title match against the TCP key. Every other title, including UDP and unknown
     * values, opens udp.ovpn. Returns null if the asset cannot be opened.
     */
    private fun getJsonFileDetails(): InputStream? {
        return try {
            val myInputStream: InputStream =
                if (basePreferenceHelper.protocol.title == AppEnum.TCP_PROTOCOL.key) {
                    applicationContext.assets.open("fileDetails/tcp.ovpn")
                } else {
                    applicationContext.assets.open("fileDetails/udp.ovpn")
                }
            myInputStream
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Ignores every argument and logs a fixed message, so OpenVPN status updates do not change any
     * state here.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?
    ) {
        Log.d("vpnConnectionCall ip w", "LEVEL_NOTCONNECTED widget")
    }


}
