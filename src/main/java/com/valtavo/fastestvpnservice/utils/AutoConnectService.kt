/*
 * Runs a foreground Android service that starts or stops the VPN when the joined Wi-Fi network
 * changes or when a caller asks. It handles three tunnel types: WireGuard through GoBackend, IKEv2
 * through the strongSwan control activity, and OpenVPN through a profile built from a bundled
 * .ovpn asset. getConnectedWifiService compares the current SSID with the stored auto-connect list
 * and the stored connectState, saves a chosen server, then calls startVpn or stopVpn, which branch
 * on the stored protocol title. Progress is kept in four places that the start and stop paths
 * update side by side: the preference connectState, the static App.connection_status, MainActivity
 * callbacks and widget broadcasts. IKEv2 progress comes back through the inner local receiver, an
 * OpenVPN start is watched by a 32-second CountDownTimer, and WireGuard state is applied on a
 * background thread.
 */
package com.valtavo.fastestvpnservice.utils

import android.Manifest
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
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.autoConnectCallback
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
import java.io.Serializable
import java.lang.reflect.Type
import java.util.SortedSet

import org.json.JSONObject
import org.strongswan.android.ui.VpnProfileControlActivity

/**
 * Registers itself as a VpnStatus state listener only in startTcpUDP. Both listener callbacks are
 * empty, so an OpenVPN start is tracked by the countdown timer reading connectState.
 */
class AutoConnectService : Service(), VpnStatus.StateListener {
    val NOTIFICATION_ID = 2
    /**
     * onBind returns this one binder for every bind. LocalBinder hands the caller the service
     * object itself, so bound clients call its public methods directly.
     */
    private val binder: IBinder = LocalBinder()
    /**
     * lateinit, and reassigned with a fresh helper at the top of most entry points. startTcpUDP,
     * getJsonFileDetails and the countdown timer read it without assigning it, so one of the other
     * entry points must run first.
     */
    lateinit var basePreferenceHelper: BasePreferenceHelper
    /**
     * Obtained in onCreate and fetched again each time getConnectedWifiService runs.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Registered in onCreate for network-state changes and unregistered in onDestroy. What it does
     * with them lives in WifiScanReceiver.
     */
    private var wifiScanReceiver: WifiScanReceiver? = null
    private var intentFilter: IntentFilter? = null

    //Open VPN Classes
    var vp: VpnProfile? = null

    /**
     * pm, inputStream, bufferedReader and cp hold the most recent OpenVPN profile build and are
     * overwritten on each startTcpUDP call.
     */
    var pm: ProfileManager? = null
    var inputStream: InputStream? = null
    var bufferedReader: BufferedReader? = null
    var cp: ConfigParser? = null
    var mService: IOpenVPNServiceInternal? = null
    /**
     * Created by countDownTimer() in startVpn but started only in startTcpUDP. A WireGuard or
     * IKEv2 start therefore builds a timer without running it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Guards against registering the IKEv2 receiver twice, since onStartCommand runs on every
     * start request. It also tells onDestroy whether there is a receiver to unregister.
     */
    private var ikevReceiverRegistered = false

    /**
     * Kept in the companion, so the receiver reference is shared by all instances.
     * startListenerIKEV2 replaces it only while no receiver is registered.
     */
    companion object {
        lateinit var ikevConnectionStatesReceiverAutoConnect: IkevConnectionStatesReceiverAutoConnect
    }

    override fun onCreate() {
        super.onCreate()
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        wifiScanReceiver = WifiScanReceiver()
        intentFilter = IntentFilter()
        intentFilter!!.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // Registered here, before any onStartCommand, so network-state broadcasts reach the
        // receiver for as long as the service exists.
        registerReceiver(wifiScanReceiver, intentFilter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("AutoConnectService", "onStartCommand")
        // Foreground promotion runs on every start command. Reusing the same notification id means
        // a repeat replaces the shown notification rather than adding one.
        startForegroundNotification()
        startListenerIKEV2()
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again with a null intent, which this method never reads.
        return START_STICKY
    }

    private fun startForegroundNotification() {
        // Below Android O no channel is created and startForeground is not called, so on those
        // versions the service stays a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "FastestVPN_Foreground_Wifi"
            val channel = NotificationChannel(
                CHANNEL_ID,
                "FastestVPN",
                NotificationManager.IMPORTANCE_HIGH
            )
            // Creating a channel whose id already exists only updates its name and description, so
            // repeating this on each start adds no second channel.
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                channel
            )
            val notification = Notification
                .Builder(applicationContext, CHANNEL_ID)
                .setContentTitle("Your connection is secured")
                .setContentText("Auto-connect feature will automatically detect network changes as set in the app settings.")
                .setColor(applicationContext.resources.getColor(R.color.blue_text))
                .setSmallIcon(R.drawable.ic_logo_notify)
                .build()
            startForeground(10, notification)
        }
    }

    /**
     * Passed to bindService in startTcpUDP. Its connect and disconnect handling is in
     * AutoConnectServiceOpenVpnConnection.
     */
    private val mConnection: ServiceConnection = AutoConnectServiceOpenVpnConnection()

    /**
     * Empty, so the OpenVPN status updates delivered after startTcpUDP adds this listener are
     * ignored.
     */
    override fun updateState(
        status: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?
    ) {
    }

    override fun setConnectedVPN(uuid: String?) {
    }

    /**
     * Works only for clients in the same process, because the binder returns the live service
     * object rather than a remote interface.
     */
    inner class LocalBinder : Binder() {
        val service: AutoConnectService
            get() = this@AutoConnectService
    }

    override fun onDestroy() {
        super.onDestroy()
        // The two receivers are released through different managers: the Wi-Fi receiver through
        // the context it was registered with, the IKEv2 receiver through LocalBroadcastManager.
        if (wifiScanReceiver != null) {
            Log.d("auto_conn", "unregisterReceiver(wifiScanReceiver)")
            unregisterReceiver(wifiScanReceiver)
        }
        if (ikevReceiverRegistered) {
            LocalBroadcastManager.getInstance(applicationContext)
                .unregisterReceiver(ikevConnectionStatesReceiverAutoConnect)
            ikevReceiverRegistered = false
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * Decides from the joined Wi-Fi network whether to start or stop the VPN. Along the way it
     * sends the merged auto-connect list and the current SSID to the settings callback and stores
     * the server a start would use. Each gate it checks (permissions, Wi-Fi on, a connected Wi-Fi
     * network, a finished supplicant) ends the method silently when it fails.
     */
    fun getConnectedWifiService() {
        Log.d("AutoConnectService", "Started")
        // Both location permissions are required. Android withholds SSIDs and scan results from
        // apps without location access, so without them nothing is read or changed.
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            val results = if (wifiManager != null) wifiManager!!.scanResults else null
            Log.d("AutoConnectService", "Job scanResults + "+ results?.size.toString())
            val resultList = ArrayList<ScanResult>()
            if (results != null && !results.isEmpty()) {
                Log.d("AutoConnectService 1", "" + results.size)
                resultList.addAll(results)
            }
            Log.d("AutoConnectService in", "Inside")
            if (wifiManager != null && wifiManager!!.isWifiEnabled) {
                Log.d("AutoConnectService", "isWifiEnabled")
                val cm = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                // Acts only when the active network is a connected Wi-Fi network. On mobile data,
                // or with no network, the VPN is neither started nor stopped here.
                if (activeNetwork != null && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    val wifiInfo =
                        if (wifiManager != null) wifiManager!!.connectionInfo else null
                    Log.d("AutoConnectService", "activeNetwork = $activeNetwork")
                    // COMPLETED means association and authentication have finished, so the SSID
                    // read next belongs to the network actually joined.
                    if (wifiInfo != null && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                        val connectedWifiSsid =
                            wifiInfo.ssid.replace("\"", "")
                        Log.d(
                            "AutoConnectServicecssid",
                            "wifiInfo.getSSID() = " + wifiInfo.ssid
                        )
                        val autoConnectWifiList = basePreferenceHelper.autoConnectList
                        val wifiList = ArrayList<AutoConnectModel>()
                        Log.d("AutoConnectService", "connectedWifiSsid = $connectedWifiSsid")
                        Log.d(
                            "AutoConnectService",
                            "Before autoConnectWifiList = " + (autoConnectWifiList?.size
                                ?: 0)
                        )
                        // Example: a stored list of [Office (added)] with Cafe joined gives [Cafe
                        // (not added), Office (added)]. Joining Office leaves the list unchanged.
                        // With no stored list the result is just [Cafe (not added)], and an empty
                        // SSID is never added.
                        if (autoConnectWifiList != null && !autoConnectWifiList.isEmpty()) {
                            wifiList.addAll(autoConnectWifiList)
                            // The connected network is only added when it is not listed yet
                            var alreadyListed = false
                            for (wifiListSSID in wifiList) {
                                if (wifiListSSID.wifiName == connectedWifiSsid) {
                                    alreadyListed = true
                                    break
                                }
                            }
                            if (!alreadyListed && !TextUtils.isEmpty(connectedWifiSsid)) {
                                // Prepended with isAdded false, so a network seen for the first
                                // time appears at the top of the list but cannot count as a match
                                // below.
                                wifiList.add(0, AutoConnectModel(connectedWifiSsid, false))
                            }
                        } else {
                            if (!TextUtils.isEmpty(connectedWifiSsid)) {
                                wifiList.add(AutoConnectModel(connectedWifiSsid, false))
                            }
                        }
                        Log.d("AutoConnectService", "wifiList = " + wifiList.size)
                        Log.d("AutoConnectService", "wifiList = $wifiList")
                        // The merged list is only handed to the callback. It is not written back
                        // to preferences here, so the new entry is stored only if the callback
                        // saves it.
                        autoConnectCallback.autoConnectList(wifiList)
                        autoConnectCallback.autoConnectedWifi(connectedWifiSsid)
                        var matchFound = false
                        // matchFound is true only when the joined SSID is in the list and marked
                        // added. A listed but unmarked network is treated like an unknown one.
                        for (wifiListSSID in wifiList) {
                            if (wifiListSSID.wifiName == connectedWifiSsid && wifiListSSID.isAdded) {
                                matchFound = true
                                break
                            }
                        }
                        val connectState = basePreferenceHelper.connectState
                        val smartServer: Server? =
                            basePreferenceHelper.smartServerObject
                        val recommendedServer: Server? =
                            basePreferenceHelper.recommendedServerObject
                        val smartList: String? =
                            basePreferenceHelper.smartList
                        // Server choice: smartConnect[0] takes the recommended server. [1] and [2]
                        // take the smart server and fall back to the recommended one when it is
                        // null. Any other value keeps the smart server, even if it is null.
                        var connectedServer: Server? = smartServer
                        if (smartList == smartConnect[0]) {
                            connectedServer = basePreferenceHelper.recommendedServerObject
                        } else if (smartList == smartConnect[1]) {
                            connectedServer = basePreferenceHelper.smartServerObject
                            if (connectedServer == null) {
                                connectedServer = recommendedServer
                            }
                        } else if (smartList == smartConnect[2]) {
                            connectedServer = basePreferenceHelper.smartServerObject
                            if (connectedServer == null) {
                                connectedServer = recommendedServer
                            }
                        }
                        Log.d(
                            "AutoConnectService",
                            "smartServer = " + (if (connectedServer == null) null else connectedServer.server_name)
                                    + " & " + smartList
                        )
                        // Saved before acting, because startVpn's IKEv2 branch, the WireGuard
                        // builders and the OpenVPN profile all read connectedServer from
                        // preferences.
                        basePreferenceHelper.connectedServer = connectedServer
                        // Decision on connectState: a marked network stops the VPN when the state
                        // is 2 or 1, and an unmarked network starts it when the state is 0. Every
                        // other pairing, such as unmarked with state 2 or marked with state 0,
                        // leaves the connection as it is.
                        if (matchFound && connectState == 2) {
                            Log.d("AutoConnectService", "Disconnect VPN")
                            stopVpn()
                        } else if (!matchFound && connectState == 0) {
                            Log.d("AutoConnectService", "Connect VPN")
                            startVpn()
                        } else if (matchFound && connectState == 1) {
                            Log.d("AutoConnectService", "Connecting VPN")
                            stopVpn()
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts as a toggle on the stored state. 0 starts, 1 or 2 stops, and 4 goes straight to
     * startTcpUDP without the internet check, the protocol branch or a new timer, reusing whatever
     * timer an earlier startVpn built. Any other value does nothing.
     */
    fun connectVpn() {
        basePreferenceHelper = BasePreferenceHelper(applicationContext)
        val connectState = basePreferenceHelper.connectState
        Log.d("auto_conn connectVpn", "connectState = $connectState")
        when (connectState) {
            0 -> startVpn()
            1, 2 -> {
                Log.d("testing func", "1")
                stopVpn()
                Log.d("testing func", "3")
            }

            4 -> startTcpUDP()
        }
    }

    fun startVpn() {
        // Builds a fresh timer first so that startTcpUDP, reached in the last branch, has one to
        // start.
        countDownTimer()
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)


            Log.d("auto_conn startVpn", "startVpn() " + App.connection_status)
            var isConnected: Boolean =
                CheckInternetConnection.getInternetConnection(applicationContext)
                    .isConnectedToInternet


            // With no internet connection the method returns without touching the state, the
            // widget or any tunnel.
            if (isConnected) {
                // WireGuard is matched case-insensitively and IKEv2 by exact title. Any other
                // title, including a differently cased IKEv2, falls through to the OpenVPN TCP/UDP
                // start.
                if (basePreferenceHelper.protocol.title.lowercase()
                        .contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())
                ) {
                    MainActivity.isWGDown = true;
                    vpnWireGuardPermission(true)
                } else if (basePreferenceHelper.protocol.title
                        .contentEquals(AppEnum.IKEV2_PROTOCOL.key)
                ) {
                    Log.d("auto_conn startVpn", "IKEv2 Connection Outside")

                    // Uses the server chosen by getConnectedWifiService. Its id becomes the
                    // profile id sent to strongSwan, and a null server sends a null id and server
                    // JSON of null.
                    val connectedServer = basePreferenceHelper.connectedServer
                    Log.d("auto_conn startVpn", "IKEv2 Connection Inside")
                    // Start VPN
                    val intent = Intent(applicationContext, VpnProfileControlActivity::class.java)

                    // Marks the connection as connecting in the static status, the main screen,
                    // the stored state and the widget before launching, so the IKEv2 receiver
                    // later moves the state on from 1.
                    App.connection_status = 1
                    MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                    basePreferenceHelper.connectState = 1
                    // Update widget
                    val widgetIntent =
                        Intent(applicationContext, SimpleAppWidget::class.java)
                    widgetIntent.action = "ACTION_CONNECTING_VPN"
                    if (applicationContext != null) {
                        applicationContext.sendBroadcast(widgetIntent)
                    }

                    intent.action = "org.strongswan.android.action.START_PROFILE"
                    intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", connectedServer?.id as Serializable?)
                    intent.putExtra("server", Gson().toJson(connectedServer))
                    intent.putExtra(
                        "username",
                        basePreferenceHelper.user?.userinfo?.email
                    )
                    intent.putExtra("password", basePreferenceHelper.password)
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context rather than from an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(intent)
                } else {
                    startTcpUDP()
                }
            }
        } catch (e: Exception) {
            // Failures are only printed. If the activity launch throws, the state already set to
            // connecting stays at 1.
            e.printStackTrace()
        }
    }

    /**
     * Starts OpenVPN in two independent try blocks: first binding to OpenVPNService, then
     * building, saving and launching a profile. A failure in the second block leaves the binding
     * and the connecting state in place.
     */
    fun startTcpUDP() {
        Log.d("auto_conn startVpn", "startTcpUDP()")
        App.connection_status = 1
        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
        // basePreferenceHelper must already be set here, because this line is outside any try
        // block and startTcpUDP never assigns the helper itself.
        basePreferenceHelper.connectState = 1

        // Update widget
        val widgetIntent =
            Intent(applicationContext, SimpleAppWidget::class.java)
        widgetIntent.action = "ACTION_CONNECTING_VPN"
        if (applicationContext != null) {
            applicationContext.sendBroadcast(widgetIntent)
        }
        // Starts the timer from the last countDownTimer() call. If none was ever built, nothing is
        // scheduled and no 32-second timeout applies.
        countDownTimer?.start()
        try {
            Log.d("auto_conn startVpn", "startTcpUDP() try")
            // Adds this service as a status listener on every call, since nothing here checks
            // whether it was already added.
            VpnStatus.addStateListener(this)

            val intent = Intent(applicationContext, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            // BIND_AUTO_CREATE creates OpenVPNService if it is not running, and mConnection
            // receives the binder once it is up.
            applicationContext.bindService(intent, mConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.d("auto_conn startVpn", "startTcpUDP() catch")
            e.printStackTrace()
        }

        try {
            // A null stream from getJsonFileDetails makes InputStreamReader throw. The catch at
            // the end swallows that, so no profile is saved or launched.
            inputStream = getJsonFileDetails()
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            cp = ConfigParser(applicationContext)
            cp!!.parseConfig(bufferedReader)
            vp = cp!!.convertProfile()
            // With no connected server saved, mServerName keeps whatever the .ovpn asset set.
            basePreferenceHelper.connectedServer?.let { vp?.mServerName = it.dns }
            // The stored app sets are JSON strings decoded as SortedSet<String>. Gson returns null
            // for a null string, and the null checks below treat that as an empty set.
            val type: Type = AutoConnectServiceTcpUdpAppsType().type
            val StringSet = Gson().fromJson<SortedSet<String>>(
                basePreferenceHelper.splitTunneledApps, type
            )
            val StringSetNotAllow = Gson().fromJson<SortedSet<String>>(
                basePreferenceHelper.splitTunneledAppsNotAllow, type
            )
            // splitList[0] leaves the parsed allowed-app list untouched, and splitList[1] adds
            // every stored tunneled app to it.
            if (basePreferenceHelper.splitPosition == splitList[0]) {
            } else if (basePreferenceHelper.splitPosition == splitList[1]) {
                if (StringSet != null && StringSet.size > 0) {
                    for (s: String? in StringSet) {
                        try {
                            if (vp != null) vp?.mAllowedAppsVpn?.add(s)
                            Log.d(
                                "packages Vpn", s
                                    .toString()
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (basePreferenceHelper.splitPosition == splitList[2]) {
                if (StringSetNotAllow != null && StringSetNotAllow.size > 0) {
                    for (s: String? in StringSetNotAllow) {
                        try {
                            if (vp != null) vp?.mAllowedAppsVpn?.add(s)
                            Log.d(
                                "packages NoVpn", s
                                    .toString()
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Set after the loops, so mAllowedAppsVpn is read as the apps routed through the VPN
            // rather than the apps kept out.
            vp?.mAllowedAppsVpnAreDisallowed = false

            // appDetails is stored encrypted. After decryption it must be a JSON object with a
            // blocked array of objects, each holding an app string, or the JSON calls throw and
            // the profile is never launched.
            val decrypt_appDetails = EncryptData().decrypt(basePreferenceHelper.appDetails)
            Log.d("auto_conn startVpn", "startTcpUDP() $decrypt_appDetails")


            val jArray = JSONObject(decrypt_appDetails).getJSONArray("blocked")
            // Blocked apps are appended only when the list already has entries. For example, two
            // tunneled apps plus three different blocked apps give five entries, while an empty
            // list stays empty.
            if (vp?.mAllowedAppsVpn?.isNotEmpty() == true) {
                for (i in 0 until jArray.length()) {
                    val jsonObject = jArray.getJSONObject(i)
                    if (vp != null) vp?.mAllowedAppsVpn?.add(jsonObject.getString("app"))
                    Log.e("packages end", jsonObject.getString("app"))
                }
            }
            // Naming the profile after Build.MODEL lets the lookup below and stopVpn find the same
            // profile by name.
            if (vp != null) vp?.mName = Build.MODEL
            if (vp != null) vp?.mUsername = basePreferenceHelper.user?.userinfo?.email
            if (vp != null) vp?.mPassword = basePreferenceHelper.password
            pm = ProfileManager.getInstance(applicationContext)
            if (pm != null) pm?.addProfile(vp)
            if (pm != null) pm?.saveProfileList(applicationContext)
            if (pm != null) pm?.saveProfile(applicationContext, vp)
            // Swaps vp for the profile stored under that name, whose UUID LaunchVPN uses to start
            // it. If the lookup returns null, the extra becomes the text null.
            vp = pm?.getProfileByName(Build.MODEL)
            val intent1 = Intent(applicationContext, LaunchVPN::class.java)
            intent1.putExtra(
                "de.blinkt.openvpn.shortcutProfileUUID",
                (if (vp?.uuid == null) null else vp?.uuid).toString()
            )
            intent1.action = Intent.ACTION_MAIN
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            applicationContext.startActivity(intent1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called on every onStartCommand. It returns at once when the flag shows a receiver is already
     * registered, and a failed registration leaves the flag false so the next start tries again.
     */
    fun startListenerIKEV2() {
        try {
            if (ikevReceiverRegistered) return
            ikevConnectionStatesReceiverAutoConnect = IkevConnectionStatesReceiverAutoConnect()
            val intentFilter = IntentFilter()
            // These five actions are exactly the ones IkevConnectionStatesReceiverAutoConnect
            // handles, so a new action has to be added in both places.
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_NOT_CONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISABLED")
            // A LocalBroadcastManager receiver only gets broadcasts sent through the same manager
            // in this process, not system or other-app broadcasts.
            LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(ikevConnectionStatesReceiverAutoConnect, intentFilter)
            ikevReceiverRegistered = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops whichever tunnel the stored protocol title selects, using the same matching as
     * startVpn, and resets the stored state to 0 on each branch. For WireGuard, that reset happens
     * later on the background task.
     */
    fun stopVpn() {
        Log.d("auto_conn", "2")
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            Log.d("auto_conn stopVpn", "connectState = " + basePreferenceHelper.connectState)

            if (basePreferenceHelper.protocol.title.lowercase()
                    .contentEquals(AppEnum.WG_PROTOCOL.key.lowercase())
            ) {
                Log.d("auto_conn stopVpn", "vpnWireGuardPermission stop")
                vpnWireGuardPermission(false)
            } else if (basePreferenceHelper.protocol.title
                    .contentEquals(AppEnum.IKEV2_PROTOCOL.key)
            ) {
                Log.d("auto_conn stopVpn", "IKEv2 stop")

                // Stop VPN
                val intent = Intent(applicationContext, VpnProfileControlActivity::class.java)
                // Sends the strongSwan DISCONNECT action, then stores state 0 right away instead
                // of waiting for a receiver broadcast.
                intent.action = "org.strongswan.android.action.DISCONNECT"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(intent)
                basePreferenceHelper.connectState = 0
                // Update widget
                val widgetIntent =
                    Intent(applicationContext, SimpleAppWidget::class.java)
                widgetIntent.action = "ACTION_DISCONNECT_VPN"
                if (applicationContext != null) {
                    applicationContext.sendBroadcast(widgetIntent)
                }
            } else {
                Log.d("auto_conn stopVpn", "OpenVPN stop")
                Log.d("auto_conn msr mcon", App.mService.toString() + " " + mConnection)
                // UI and stored state are reset to disconnected before the bound service is asked
                // to stop, so they show disconnected even if stopVPN fails.
                App.connection_status = 0
                MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()

                // Update widget
                val widgetIntent =
                    Intent(applicationContext, SimpleAppWidget::class.java)
                widgetIntent.action = "ACTION_DISCONNECT_VPN"
                if (applicationContext != null) {
                    applicationContext.sendBroadcast(widgetIntent)
                }
                basePreferenceHelper.connectState = 0
                OpenVPNService.abortConnectionVPN = true
                ProfileManager.setConntectedVpnProfileDisconnected(applicationContext)
                // When App.mService is null, neither stopVPN nor profile removal runs, and only
                // the flags, stored state and UI are reset.
                if (App.mService != null) {
                    try {
                        Log.d("auto_conn msr1 try", App.mService.toString())
                        // stopVPN and the profile removal sit in separate try blocks, so a
                        // RemoteException from the first does not skip removing the Build.MODEL
                        // profile.
                        App.mService!!.stopVPN(false)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    try {
                        Log.d("auto_conn msr2 try", App.mService.toString())
                        pm = ProfileManager.getInstance(applicationContext)
                        vp = pm?.getProfileByName(Build.MODEL)
                        pm?.removeProfile(applicationContext, vp)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops any exception thrown while the task is being scheduled. Errors inside the background
     * task are handled by vpnWireGuard's own catch.
     */
    fun vpnWireGuardPermission(isUp: Boolean) {
        try {
            vpnWireGuard(isUp)
        } catch (e: Exception) {
        }
    }

    /**
     * Brings the WireGuard tunnel up or down on a background thread. The state, status, callbacks
     * and widget are set first, then the backend receives the tunnel, the target state and a
     * config chosen by split mode.
     */
    fun vpnWireGuard(isUp: Boolean) {
        // AsyncTask.execute runs the block on AsyncTask's shared serial executor, so an up
        // followed by a down is applied in call order.
        AsyncTask.execute {
            try {
                basePreferenceHelper = BasePreferenceHelper(applicationContext)
                Log.d(
                    "auto_conn wg",
                    App.tunnelStatus.toString() + ", " + App.getTunnel() + ", " + App.backend + ", " + App.peerBuilder
                )
                if (isUp) {
                    // The up path reports connected and stores state 2 before setState runs. The
                    // UI therefore shows connected while the tunnel is still being built, and the
                    // catch below reverses this if setState throws.
                    App.connection_status = 5
                    App.tunnelStatus = Tunnel.State.UP
                    // A new GoBackend is created on each up, while the down path reuses the one
                    // already in App.backend.
                    App.backend = GoBackend(App.getContext())
                    MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                    basePreferenceHelper.connectState = 2
                    // Update widget
                    val widgetIntent =
                        Intent(applicationContext, SimpleAppWidget::class.java)
                    widgetIntent.action = "ACTION_CONNECT_VPN"
                    if (applicationContext != null) {
                        applicationContext.sendBroadcast(widgetIntent)
                    }
                } else {
                    App.connection_status = 6
                    App.tunnelStatus = Tunnel.State.DOWN
                    MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                    basePreferenceHelper.connectState = 0
                    // Update widget
                    val widgetIntent =
                        Intent(applicationContext, SimpleAppWidget::class.java)
                    widgetIntent.action = "ACTION_DISCONNECT_VPN"
                    if (applicationContext != null) {
                        applicationContext.sendBroadcast(widgetIntent)
                    }
                }
                // The config builder depends on splitPosition. A value matching none of the three
                // skips setState, although the stored state has already changed. A null builder
                // from a failed config passes a null config.
                if (basePreferenceHelper.splitPosition == splitList[0]) {
                    App.backend.setState(
                        App.getTunnel(),
                        App.tunnelStatus,
                        createWireGuardConfiguration()?.build()
                    )
                } else if (basePreferenceHelper.splitPosition == splitList[1]) {
                    App.backend.setState(
                        App.getTunnel(),
                        App.tunnelStatus,
                        createWireGuardConfigurationInclude()?.build()
                    )
                } else if (basePreferenceHelper.splitPosition == splitList[2]) {
                    App.backend.setState(
                        App.getTunnel(),
                        App.tunnelStatus,
                        createWireGuardConfigurationExclude()?.build()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only a failed up is rolled back to state 0 and a disconnect widget. A failed
                // down keeps the disconnected state already stored.
                if (isUp) {
                    App.connection_status = 6
                    App.tunnelStatus = Tunnel.State.DOWN
                    MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                    basePreferenceHelper.connectState = 0
                    // Update widget
                    val widgetIntent =
                        Intent(applicationContext, SimpleAppWidget::class.java)
                    widgetIntent.action = "ACTION_DISCONNECT_VPN"
                    applicationContext.sendBroadcast(widgetIntent)
                }
            }
        }
    }

    fun createWireGuardConfiguration(): Config.Builder? {
        var configBuilder: Config.Builder? = null
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)

            val fastestVPN = "10.9.9.9"
            val adBlock = "10.8.8.8"
            val DNS: String
            // adBlockState picks which of the two fixed resolver addresses goes into the interface
            // DNS.
            DNS = if (basePreferenceHelper.adBlockState) {
                adBlock
            } else {
                fastestVPN
            }
            // Key, address and server come from this second helper built on App's context, while
            // adBlockState came from the service's own helper.
            val prefsHelper = BasePreferenceHelper(App.getContext().applicationContext)
            val interfaceBuilder = Interface.Builder()
            configBuilder = Config.Builder()

            // @formatter:off
            configBuilder
                .setInterface(
                    interfaceBuilder.addAddress(InetNetwork.parse("" + prefsHelper.wireGuard!!.ip + "/32"))
                        .parsePrivateKey(prefsHelper.wireGuard!!.key)
                        .parseDnsServers(DNS)
                        .build()
                )
                .addPeer(
                    App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                        .setEndpoint(InetEndpoint.parse("" + prefsHelper.connectedServer!!.dns + ":51820"))
                        .parsePublicKey(prefsHelper.connectedServer!!.wg_key)
                        .build()
                )
        } catch (e: Exception) {
            configBuilder = null
            e.printStackTrace()
        }

        // @formatter:on
        return configBuilder
    }

    /**
     * Same as createWireGuardConfiguration, except the interface is limited to the stored tunneled
     * apps through includeApplications. A null or empty decoded set is passed on unchanged, and
     * any failure returns null.
     */
    fun createWireGuardConfigurationInclude(): Config.Builder? {
        var configBuilder: Config.Builder? = null
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            val type: Type = AutoConnectServiceWgIncludeAppsType().type
            val StringSet = Gson().fromJson<SortedSet<String>>(
                basePreferenceHelper.splitTunneledApps, type
            )
            val StringSetNotAllow = Gson().fromJson<SortedSet<String>>(
                basePreferenceHelper.splitTunneledAppsNotAllow, type
            )
            var DNS: String? = null

            val fastestVPN = "10.9.9.9"
            val adBlock = "10.8.8.8"
            DNS = if (basePreferenceHelper.adBlockState) {
                adBlock
            } else {
                fastestVPN
            }
            val prefsHelper = BasePreferenceHelper(App.getContext().applicationContext)
            val interfaceBuilder = Interface.Builder()
            configBuilder = Config.Builder()

            // @formatter:off
            configBuilder
                .setInterface(
                    interfaceBuilder.addAddress(InetNetwork.parse("" + prefsHelper.wireGuard!!.ip + "/32"))
                        .parsePrivateKey(prefsHelper.wireGuard!!.key)
                        .parseDnsServers(DNS)
                        .includeApplications(StringSet)
                        .build()
                )
                .addPeer(
                    App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                        .setEndpoint(InetEndpoint.parse("" + prefsHelper.connectedServer!!.dns + ":51820"))
                        .parsePublicKey(prefsHelper.connectedServer!!.wg_key)
                        .build()
                )
        } catch (e: Exception) {
            configBuilder = null
            e.printStackTrace()
        }

        // @formatter:on
        return configBuilder
    }

    /**
     * Built exactly like the include variant. The only difference is that it reads the stored
     * not-allow set into the interface's application list.
     */
    fun createWireGuardConfigurationExclude(): Config.Builder? {
        var configBuilder: Config.Builder? = null
        try {
            basePreferenceHelper = BasePreferenceHelper(applicationContext)
            val type: Type = AutoConnectServiceWgExcludeAppsType().type
            val StringSet = Gson().fromJson<SortedSet<String>>(
                basePreferenceHelper.splitTunneledApps, type
            )
            val StringSetNotAllow = Gson().fromJson<SortedSet<String>>(
                basePreferenceHelper.splitTunneledAppsNotAllow, type
            )
            var DNS: String? = null

            val fastestVPN = "10.9.9.9"
            val adBlock = "10.8.8.8"
            DNS = if (basePreferenceHelper.adBlockState) {
                adBlock
            } else {
                fastestVPN
            }
            val prefsHelper = BasePreferenceHelper(App.getContext().applicationContext)
            val interfaceBuilder = Interface.Builder()
            configBuilder = Config.Builder()

            // @formatter:off
            configBuilder
                .setInterface(
                    interfaceBuilder.addAddress(InetNetwork.parse("" + prefsHelper.wireGuard!!.ip + "/32"))
                        .parsePrivateKey(prefsHelper.wireGuard!!.key)
                        .parseDnsServers(DNS)
                        .includeApplications(StringSetNotAllow)
                        .build()
                )
                .addPeer(
                    App.peerBuilder.addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                        .setEndpoint(InetEndpoint.parse("" + prefsHelper.connectedServer!!.dns + ":51820"))
                        .parsePublicKey(prefsHelper.connectedServer!!.wg_key)
                        .build()
                )
        } catch (e: Exception) {
            configBuilder = null
            e.printStackTrace()
        }

        // @formatter:on
        return configBuilder
    }

    /**
     * Replaces the field with a 32000 ms timer that ticks every 1000 ms, about 32 checks. Seeing
     * state 2 on any tick reports connected, refreshes the widget and cancels, so onFinish never
     * runs.
     */
    fun countDownTimer() {
        countDownTimer = object : CountDownTimer(32000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (basePreferenceHelper.connectState == 2) {
                    MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                    // Update widget
                    val widgetIntent =
                        Intent(applicationContext, SimpleAppWidget::class.java)
                    widgetIntent.action = "ACTION_CONNECT_VPN"
                    if (applicationContext != null) {
                        applicationContext.sendBroadcast(widgetIntent)
                    }
                    basePreferenceHelper.connectState = 2
                    countDownTimer!!.cancel()
                }
            }

            // Reached only if no tick saw state 2. It stops the VPN only while the state is still
            // 1, so a start that has already fallen back to 0 is left alone.
            override fun onFinish() {
                if (basePreferenceHelper.connectState == 1) {
                    stopVpn()
                }
            }
        }
    }

    /**
     * An exact TCP title opens tcp.ovpn, and every other title opens udp.ovpn. A failure to open
     * the asset is printed and returned as null.
     */
    private fun getJsonFileDetails(): InputStream? {
        return try {
            if (basePreferenceHelper.protocol.title.equals(AppEnum.TCP_PROTOCOL.key)) {
                applicationContext.assets.open("fileDetails/tcp.ovpn")
            } else {
                applicationContext.assets.open("fileDetails/udp.ovpn")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Maps the five IKEv2 local actions onto the shared status, stored state, main-screen
     * callbacks and widget. As an inner class, it writes the outer service's basePreferenceHelper
     * and can call startTcpUDP.
     */
    inner class IkevConnectionStatesReceiverAutoConnect : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action != null) {
                // The state is read before any branch changes it, so DISABLED can tell a connect
                // in progress from an actual drop.
                basePreferenceHelper = BasePreferenceHelper(applicationContext)
                val connectState = basePreferenceHelper.connectState
                when (intent.action) {
                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> {
                        // Connected sets status 2 and state 2 but sends no widget broadcast.
                        App.connection_status = 2
                        MainActivity.vpnConnectionCallBacks?.onVpnConnected()
                        basePreferenceHelper.connectState = 2
                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_NOT_CONNECTED" -> {
                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_DISABLED" -> if (connectState == 1) {
                        // A disabled report while the stored state is 1 keeps showing connecting,
                        // so a tunnel that is still being set up is not shown as down.
                        Log.d("auto_conn ip w", "ACTION_VPN_DISABLED ==> $connectState")
                        App.connection_status = 1
                        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                        basePreferenceHelper.connectState = 1
                        // Update widget
                        val widgetIntent = Intent(
                            applicationContext,
                            SimpleAppWidget::class.java
                        )
                        widgetIntent.action = "ACTION_CONNECTING_VPN"
                        if (applicationContext != null) {
                            applicationContext.sendBroadcast(widgetIntent)
                        }
                    } else {
                        // In every state other than 1, a disabled report resets the status, stored
                        // state and widget to disconnected.
                        Log.d("auto_conn ip w", "ACTION_VPN_DISABLED ==> else $connectState")
                        App.connection_status = 0
                        MainActivity.vpnConnectionCallBacks?.onVpnDisconnected()
                        basePreferenceHelper.connectState = 0
                        // Update widget
                        val widgetIntent =
                            Intent(applicationContext, SimpleAppWidget::class.java)
                        widgetIntent.action = "ACTION_DISCONNECT_VPN"
                        if (applicationContext != null) {
                            applicationContext.sendBroadcast(widgetIntent)
                        }
                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> {
                        basePreferenceHelper.connectState
                        App.connection_status = 1
                        MainActivity.vpnConnectionCallBacks?.onVpnConnecting()
                        basePreferenceHelper.connectState = 1
                        // Update widget
                        val widgetIntent =
                            Intent(applicationContext, SimpleAppWidget::class.java)
                        widgetIntent.action = "ACTION_CONNECTING_VPN"
                        if (applicationContext != null) {
                            applicationContext.sendBroadcast(widgetIntent)
                        }
                    }

                    "com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING" -> {
                        // Status 4 is set first. Protocol index 0 retries the OpenVPN start, while
                        // any other protocol stores state 0 and a disconnect widget. Both cases
                        // then report server not responding to the main screen and the widget.
                        App.connection_status = 4
                        if (basePreferenceHelper.protocol.index == 0) {
                            Log.d("auto_conn ip w", "ACTION_VPN_SERVER_NOT_RESPONDING tcp/udp")
                            // The retry calls startTcpUDP directly, skipping startVpn's internet
                            // check and reusing the current timer, which is started again if one
                            // exists.
                            startTcpUDP()
                        } else {
                            basePreferenceHelper.connectState = 0
                            // Update widget
                            val widgetIntent =
                                Intent(applicationContext, SimpleAppWidget::class.java)
                            widgetIntent.action = "ACTION_DISCONNECT_VPN"
                            if (applicationContext != null) {
                                applicationContext.sendBroadcast(widgetIntent)
                            }
                        }
                        MainActivity.vpnConnectionCallBacks?.onServerNotResponding()
                        val widgetIntent = Intent(applicationContext, SimpleAppWidget::class.java)
                        widgetIntent.action = "ACTION_SERVER_NOT_RESPONDING"
                        if (applicationContext != null) {
                            applicationContext.sendBroadcast(widgetIntent)
                        }
                    }
                }
            }
        }
    }
}
