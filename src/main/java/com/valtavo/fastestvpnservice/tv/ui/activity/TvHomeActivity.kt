package com.valtavo.fastestvpnservice.tv.ui.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.BroadcastReceiver
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.application.App
import com.valtavo.fastestvpnservice.model.Server
import com.valtavo.fastestvpnservice.tv.ui.fragment.MainFragment
import com.valtavo.fastestvpnservice.tv.ui.fragment.SelectProtocolFragment
import com.valtavo.fastestvpnservice.utils.SessionManager

import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus

import org.strongswan.android.ui.VpnProfileControlActivity

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.util.Timer

/**
 * Home of the oldest Leanback TV app (opened by SplashActivity / TvSplashActivity / LoginActivity on a TV). It hosts
 * MainFragment (the browse rows) and, in R.id.container, the guided steps MainFragment opens with setFragment. It
 * connects and disconnects the way the phone HomeActivity does (OpenVPN TCP/UDP profile from the assets, IKEv2
 * through strongSwan), runs the decompiled pieces that were left of it (TvHomeActivityStatusPollThread polling thread,
 * TvHomeActivityConnectToggle connect runnable, the auto-disconnect TimerTask and the no-internet dialog
 * button) and reports connection and protocol changes to MainFragment through ActionsCallback.
 */
class TvHomeActivity : FragmentActivity(), VpnStatus.StateListener {

    interface ActionsCallback {
        fun onConnected()
        fun onDisconnected()
        fun onProtocolChanged()
    }

    val TAG = "TvHomeActivity"
    lateinit var sessionManager: SessionManager
    var thread: Thread? = null
    var connectionTimer: CountDownTimer? = null
    var enableConnectButton = true
    var hasFile = false
    var dialogConnectLoader: Dialog? = null
    private var disconnectDialog: AlertDialog? = null
    private var actionsCallback: ActionsCallback? = null
    private var connected = false
    private var server: Server? = null
    private var protocolOnOpen: String? = null
    private var autoDisconnectTimer: Timer? = null
    private lateinit var container: FrameLayout
    var mService: IOpenVPNServiceInternal? = null
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)

        val root = FrameLayout(this)
        val browse = FrameLayout(this)
        browse.id = View.generateViewId()
        container = FrameLayout(this)
        container.id = R.id.container
        container.visibility = View.GONE
        root.addView(browse)
        root.addView(container)
        setContentView(root)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(browse.id, MainFragment()).commit()
        }
        // A closed protocol step tells MainFragment to reload the servers of the new protocol
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (f is SelectProtocolFragment && protocolOnOpen != sessionManager.getSelectedProtocol()) {
                    protocolOnOpen = sessionManager.getSelectedProtocol()
                    actionsCallback?.onProtocolChanged()
                }
            }
        }, false)
        initDisconnectDialog()

        thread = TvHomeActivityStatusPollThread(this)
        thread?.start()
    }

    override fun onResume() {
        super.onResume()
        hasFile = true
        try {
            VpnStatus.addStateListener(this)
            val intent = Intent(this, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED")
        intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED")
        intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING")
        LocalBroadcastManager.getInstance(baseContext).registerReceiver(ikevStatesReceiver, intentFilter)
    }

    // IKEv2 states arrive by local broadcast, as in HomeActivity.IkevConnectionStatesReceiver
    private val ikevStatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> App.connection_status = 1
                "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> App.connection_status = 2
                "com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED" -> {
                    App.connection_status = 0
                    App.isStart = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        VpnStatus.removeStateListener(this)
        LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(ikevStatesReceiver)
        try {
            unbindService(mConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        thread?.interrupt()
        autoDisconnectTimer?.cancel()
        super.onDestroy()
    }

    fun setActionsCallback(callback: ActionsCallback) {
        actionsCallback = callback
    }

    fun setFragment(fragment: Fragment, showContainer: Boolean) {
        if (fragment is SelectProtocolFragment) {
            protocolOnOpen = sessionManager.getSelectedProtocol()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        container.visibility = if (showContainer) View.VISIBLE else View.GONE
    }

    fun isConnected(): Boolean = connected

    fun isVPNConnected(): Boolean {
        try {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            for (n in cm.allNetworks) {
                val nInfo = cm.getNetworkCapabilities(n)
                if (nInfo != null && nInfo.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true
            }
            return App.connection_status == 2
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun hasInternetConnection(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    fun onConnectClicked() {
        if (!sessionManager.getSubscription()) {
            Toast.makeText(this, R.string.account_not_subscribed, Toast.LENGTH_SHORT).show()
            return
        }
        if (!hasInternetConnection()) {
            showNoInternetDialog()
            return
        }
        server = sessionManager.getServerObject()
        if (sessionManager.isIkev2Selected()) {
            if (!connected && App.connection_status == 0) {
                startIkev2VPN()
            } else {
                showDisconnectDialog()
            }
        } else {
            TvHomeActivityConnectToggle(this).run()
            if (App.isStart && !connected) {
                initAutoDisconnectTimer()
            }
        }
    }

    fun toggleConnectionButtonState(isConnected: Boolean) {
        if (isConnected) {
            dialogConnectLoader?.dismiss()
            dialogConnectLoader = null
        }
        if (connected != isConnected) {
            connected = isConnected
            if (isConnected) actionsCallback?.onConnected() else actionsCallback?.onDisconnected()
        }
    }

    fun start_vpn() {
        App.connection_status = 1
        try {
            val inputStream: InputStream = if (sessionManager.getSelectedProtocol().equals("TCP", ignoreCase = true))
                assets.open("fileDetails/tcp.ovpn") else assets.open("fileDetails/udp.ovpn")
            val cp = ConfigParser(baseContext)
            cp.parseConfig(BufferedReader(InputStreamReader(inputStream)))
            var vp: VpnProfile? = cp.convertProfile()
            val settingsPreferences = getSharedPreferences("fvpn", Context.MODE_PRIVATE)
            if (settingsPreferences.getBoolean("isSplitTunnelEnabled", false)) {
                val selectedApps = Gson().fromJson(settingsPreferences.getString("selectedApps", "[]"), Array<String>::class.java)
                selectedApps?.forEach { vp?.mAllowedAppsVpn?.add(it) }
            }
            vp?.mAllowedAppsVpnAreDisallowed = false
            vp?.mName = Build.MODEL
            vp?.mUsername = sessionManager.getEmail()
            vp?.mPassword = sessionManager.getPassword()
            val pm = ProfileManager.getInstance(this)
            pm.addProfile(vp)
            pm.saveProfileList(this)
            pm.saveProfile(this, vp)
            vp = pm.getProfileByName(Build.MODEL)
            val intent = Intent(applicationContext, LaunchVPN::class.java)
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", vp?.uuid.toString())
            intent.action = Intent.ACTION_MAIN
            startActivity(intent)
            showConnectLoader()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop_vpn() {
        App.connection_status = 0
        OpenVPNService.abortConnectionVPN = true
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        if (mService != null) {
            try {
                mService!!.stopVPN(false)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            try {
                val pm = ProfileManager.getInstance(this)
                pm.removeProfile(this, pm.getProfileByName(Build.MODEL))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialogConnectLoader?.dismiss()
        dialogConnectLoader = null
    }

    fun showDisconnectDialog() {
        disconnectDialog?.show()
    }

    private fun initDisconnectDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.disconnect_dialog_title)
        builder.setMessage(R.string.cancel_connection_query)
        builder.setNegativeButton(android.R.string.no, TvHomeActivityDialogDismiss)
        builder.setPositiveButton(R.string.disconnect, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                disconnectVPN()
            }
        })
        disconnectDialog = builder.create()
    }

    private fun disconnectVPN() {
        if (sessionManager.isIkev2Selected()) {
            stopIkev2VPN()
        } else {
            stop_vpn()
        }
        try {
            connectionTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        autoDisconnectTimer?.cancel()
        App.isStart = false
        App.ShowDailyUsage = true
    }

    private fun showNoInternetDialog() {
        val noInternetBuilder = AlertDialog.Builder(this)
        noInternetBuilder.setTitle(R.string.state_nonetwork)
        noInternetBuilder.setMessage(R.string.m_no_internet)
        noInternetBuilder.setCancelable(false)
        noInternetBuilder.setNeutralButton(R.string.dismiss, TvHomeActivityDialogDismiss)
        noInternetBuilder.create().show()
    }

    private fun showConnectLoader() {
        dialogConnectLoader?.dismiss()
        val loader = AlertDialog.Builder(this).setMessage(R.string.connecting_new).create()
        loader.show()
        dialogConnectLoader = loader
    }

    // While the loader is still up after 30 s, TvHomeActivityConnectTimeoutTask switches
    private fun initAutoDisconnectTimer() {
        autoDisconnectTimer?.cancel()
        autoDisconnectTimer = Timer()
        autoDisconnectTimer?.schedule(TvHomeActivityConnectTimeoutTask(this), 30000L)
    }

    fun connectToAlternativeServer() {
        try {
            val current = server ?: return
            val servers = sessionManager.getServerList() ?: return
            for (alternativeServer in servers) {
                if (current.country == alternativeServer.country &&
                    current.name != alternativeServer.name && current.protocol == alternativeServer.protocol
                ) {
                    disconnectVPN()
                    sessionManager.setServerObject(alternativeServer)
                    onConnectClicked()
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startIkev2VPN() {
        val current = server ?: return
        App.connection_status = 1
        val intent = Intent(this, VpnProfileControlActivity::class.java)
        intent.action = "org.strongswan.android.action.START_PROFILE"
        intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", current.id as Serializable?)
        intent.putExtra("server", Gson().toJson(current))
        intent.putExtra("username", sessionManager.getEmaiLogin())
        intent.putExtra("password", sessionManager.getPasswordLogin())
        startActivity(intent)
        App.isStart = true
    }

    private fun stopIkev2VPN() {
        val intent = Intent(this, VpnProfileControlActivity::class.java)
        intent.action = "org.strongswan.android.action.DISCONNECT"
        startActivity(intent)
        App.connection_status = 0
    }

    override fun updateState(state: String, logmessage: String, localizedResId: Int, level: ConnectionStatus) {
        runOnUiThread {
            if (state == "CONNECTED") {
                App.isStart = true
                App.connection_status = 2
            }
        }
    }

    override fun setConnectedVPN(uuid: String) {
        Log.d(TAG, "connected profile: $uuid")
    }
}
