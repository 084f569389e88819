/*
 * Runs the home screen that starts and stops VPN tunnels through two engines: OpenVPN, whose
 * profile is parsed from a bundled config asset and launched through LaunchVPN, and IKEv2, which
 * is handed to strongSwan's VpnProfileControlActivity. OpenVPN progress arrives through VpnStatus
 * listeners and IKEv2 progress through local broadcasts. Both paths write the shared
 * App.connection_status (0 idle, 1 connecting, 2 connected) and report connect and disconnect
 * events to the backend. A report that cannot be sent is kept in one stored slot and replayed on
 * the next start. When a server does not respond, the activity retries once with another protocol
 * on the same server name, then once with another server in the same country.
 */
package com.valtavo.fastestvpnservice.ui.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.javiersantos.appupdater.AppUpdater
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.IpInfo
import com.valtavo.fastestvpnservice.model.Server
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.model.serviceResponse.SmartServerResponse
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.fragment.base.ServerListFragment.ServerFragment
import com.valtavo.fastestvpnservice.ui.fragment.base.homeFragments.FavouriteFragment
import com.valtavo.fastestvpnservice.ui.fragment.base.homeFragments.ProfileFragment
import com.valtavo.fastestvpnservice.ui.fragment.base.homeFragments.SettingsFragment
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager
import com.valtavo.fastestvpnservice.utils.StaticMethods

import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.VpnProfile
import com.valtavo.fastestvpnservice.application.App
import com.valtavo.fastestvpnservice.application.App.connection_status
import com.valtavo.fastestvpnservice.application.App.isStart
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.SortedSet

import kotlinx.android.synthetic.main.activity_home0.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.strongswan.android.ui.VpnProfileControlActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity that implements both OpenVPN status listener interfaces, so it can be registered
 * directly with VpnStatus in onResume and removed again in onStop.
 */
class HomeActivity : AppCompatActivity(), VpnStatus.ByteCountListener, VpnStatus.StateListener {
    val TAG = "ttt " + javaClass.simpleName
    lateinit var dialogBoxes: DialogsBox
    internal var disconnectDialog: AlertDialog? = null
    /**
     * Armed by the first back press and cleared by a delayed runnable after 2000 ms; a second
     * press inside that window leaves the app.
     */
    var doubleBackToExitPressedOnce = false
    lateinit var sessionManager: SessionManager
    var server: Server? = null

    var cp: ConfigParser? = null
    var vp: VpnProfile? = null
    var pm: ProfileManager? = null
    /**
     * Date string such as "05-Mar-2024" set in onCreate; start_vpn uses it as the prefix of the
     * per-day connection counter key in the daily_usage preferences.
     */
    var TODAY: String? = null
    var connectionTimer: CountDownTimer? = null
    var hasFile = false
    var bufferedReader: BufferedReader? = null
    var thread: Thread? = null
    var inputStream: InputStream? = null
    var File = "NULL"
    var progressInt = 0
    private var ikevConnectionStatesReceiver: IkevConnectionStatesReceiver? = null
    internal var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Result of the last successful public IP lookup; its address is what connect and disconnect
     * events report to the backend.
     */
    private var ipInfo: IpInfo = IpInfo()
    private var localIp = ""
    /**
     * Each limit allows one fallback step in onServerNotResponding; both are set back to 1
     * whenever the user taps the connect button.
     */
    private var protocolAttemptLimit = 1
    private var countryAttemptLimit = 1
    /**
     * Tracks only IKEv2 attempts: set after the strongSwan activity is launched, and cleared on
     * stop or when the button switches to the connected state.
     */
    private var isConnecting = false
    private var fadeOut1000: Animation? = null
    var fadeIn1000: Animation? = null
    /**
     * Removes the listeners that onResume adds, so OpenVPN callbacks stop reaching this activity
     * while it is not visible.
     */
    override fun onStop() {
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
        super.onStop()
    }
    /**
     * Binding to OpenVPNService fills mService, which stop_vpn needs to stop the tunnel; the
     * receiver picks up the four IKEv2 state actions. Each step has its own try block, so a
     * failure in the first does not skip the second.
     */
    override fun onResume() {
        super.onResume()
        hasFile = true
        try {
            VpnStatus.addStateListener(this) //VPN Connection status
            VpnStatus.addByteCountListener(this) // gives bytes info
            val intent = Intent(this, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            ikevConnectionStatesReceiver = IkevConnectionStatesReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING")
            intentFilter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING")
            LocalBroadcastManager.getInstance(baseContext).registerReceiver(
                ikevConnectionStatesReceiver!!, intentFilter
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Undoes onResume's binding and registration; if the receiver was never created the !! throws
     * and the exception is only printed.
     */
    override fun onPause() {
        super.onPause()
        unbindService(mConnection)
        try {
            LocalBroadcastManager.getInstance(baseContext)
                .unregisterReceiver(ikevConnectionStatesReceiver!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * When the server list container is showing, back closes it and restores the location panel;
     * otherwise back uses a double-press-to-exit rule with a 2 second window.
     */
    override fun onBackPressed() {
        if (container.visibility == View.VISIBLE) {
            // only the first attached fragment is removed
            supportFragmentManager.fragments.firstOrNull()?.let { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
            container.visibility = View.GONE
            ivNotification.visibility = View.VISIBLE
            showLocationView(true)
        } else {
            if (doubleBackToExitPressedOnce) {
                // The task is sent to the background before the default back handling runs.
                moveTaskToBack(true)
                super.onBackPressed()
                return
            }
            doubleBackToExitPressedOnce = true
            StaticMethods.showToast(this, getString(R.string.m_back_press))
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }
    /**
     * setContentView must come before init, because init reads and wires the layout's views
     * through synthetic properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home0)
        init()
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("dd-MMM-yyyy")
        TODAY = df.format(c)
        fadeIn1000 = AnimationUtils.loadAnimation(this, R.anim.fade_in_1000)
        fadeOut1000 = AnimationUtils.loadAnimation(this, R.anim.fade_out_1000)
        // The poll thread gets this activity as its argument and is started once per creation.
        thread = HomeActivityStatusPollThread(this)
        thread?.start()
    }
    var mService: IOpenVPNServiceInternal? = null
    /**
     * Turns the binder into the OpenVPN service's internal AIDL interface; mService stays null
     * until the bind completes and after the service drops, which is why stop_vpn checks it.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }
    // this function used to check internet connection
    fun hasInternetConnection(): Boolean {
        // Returns false when the system reports no active network at all.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }
    /**
     * Counts the connection, marks the state as connecting, builds an OpenVPN profile from the
     * asset for the selected protocol, fills its app list and credentials, saves it and launches
     * LaunchVPN with the profile UUID. For example, stored counts of 3 for today and 40 in total
     * become 4 and 41. Any exception on the way sets the status back to 0 and shows a failure
     * toast.
     */
    internal fun start_vpn() {
        val sharedPreferences = getSharedPreferences("daily_usage", Context.MODE_PRIVATE)
        // The key is TODAY followed by "_connections", so each calendar day gets its own counter
        // next to the running total.
        var cons = sharedPreferences.getLong("$TODAY" + "_connections", 0)
        var tcons = sharedPreferences.getLong("total_connections", 0)
        val editor = sharedPreferences.edit()
        cons++
        tcons++
        editor.putLong("$TODAY" + "_connections", cons)
        editor.putLong("total_connections", tcons)
        editor.apply()
        connection_status = 1
        try {
            inputStream = null
            bufferedReader = null
            inputStream = getJsonFileDetails()
            assert(inputStream != null)
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // ConfigParser reads the whole config from the reader, and convertProfile turns the
            // parsed options into a VpnProfile.
            cp = ConfigParser(baseContext)
            cp!!.parseConfig(bufferedReader)
            vp = cp!!.convertProfile()
            val settingsPreferences =
                getSharedPreferences("fvpn", Context.MODE_PRIVATE)
            // With split tunneling on, the chosen package names are stored as a JSON sorted set
            // and each one is added to the profile's app set.
            if (settingsPreferences.getBoolean("isSplitTunnelEnabled", false)) {
                val gson = Gson()
                val selectedAppsTypeToken: Type = HomeActivitySelectedAppsType().type
                val selectedApps = gson.fromJson<SortedSet<String>>(
                    settingsPreferences.getString("selectedApps", "apps not found"),
                    selectedAppsTypeToken
                )
                if (selectedApps != null && selectedApps.size > 0) {
                    Log.d(
                        TAG, "selectedApps: " +
                                settingsPreferences.getString("selectedApps", "apps not found")
                    )
                    for (packageName in selectedApps) {
                        try {
                            vp?.mAllowedAppsVpn?.add(packageName)
                            Log.e("packages", packageName)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // False tells the library to treat mAllowedAppsVpn as the apps to route through the
            // tunnel rather than the apps to leave out.
            vp?.mAllowedAppsVpnAreDisallowed = false
            val encryptData = EncryptData()
            val data = getSharedPreferences(
                "app_values",
                Context.MODE_PRIVATE
            ).getString("app_details", "NA")
            // The app_details preference holds an encrypted JSON object; after decryption, each
            // object in its "blocked" array contributes its "app" package name to the same app
            // set.
            val decrypted = encryptData.decrypt(data)
            val jsonObject = JSONObject(decrypted)
            val jsonArray: JSONArray = jsonObject.getJSONArray("blocked")
            val total = jsonArray.length()
            for (i in 0 until total) {
                val complex = jsonArray.getJSONObject(i)
                vp?.mAllowedAppsVpn?.add(complex.getString("app"))
                Log.e("packages", complex.getString("app"))
            }
            // The profile is named after the device model; stop_vpn finds and removes it by that
            // same name.
            vp?.mName = Build.MODEL
            vp?.mUsername = sessionManager.getEmail()
            vp?.mPassword = sessionManager.getPassword()
            pm = ProfileManager.getInstance(this)
            pm?.addProfile(vp)
            pm?.saveProfileList(this)
            pm?.saveProfile(this, vp)
            // Fetched again by name so that the UUID passed to LaunchVPN is the one the profile
            // manager holds.
            vp = pm?.getProfileByName(Build.MODEL)
            val intent = Intent(applicationContext, LaunchVPN::class.java)
            intent.putExtra(
                "de.blinkt.openvpn.shortcutProfileUUID",
                vp?.uuid.toString()
            )
            intent.action = Intent.ACTION_MAIN
            startActivity(intent)
            // Cleared here and set back to true by updateState once the tunnel reports CONNECTED.
            isStart = false
        } catch (e: Exception) {
            e.printStackTrace()
            connection_status = 0
            StaticMethods.showToast(this, getString(R.string.connection_failed))
        }
    }
    /**
     * Marks the state idle and sets the abort flag for the service. Only when the service is bound
     * does it stop the tunnel and delete the device-model profile that start_vpn adds on each
     * connect.
     */
    fun stop_vpn() {
        connection_status = 0
        OpenVPNService.abortConnectionVPN = true
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        if (mService != null) {
            try {
                mService!!.stopVPN(false)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            try {
                pm = ProfileManager.getInstance(this)
                vp = pm?.getProfileByName(Build.MODEL)
                pm?.removeProfile(this, vp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    public override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * VpnStatus can call this off the main thread, so the work runs on the UI thread. Only
     * "CONNECTED" is handled: status becomes 2 and a type 1 event is reported with the IP from the
     * last lookup.
     */
    override fun updateState(
        state: String, logmessage: String, localizedResId: Int, level: ConnectionStatus
    ) {
        this@HomeActivity.runOnUiThread {
            if (state == "CONNECTED") {
                isStart = true
                connection_status = 2
                val ipAddress: String = ipInfo.getIpAddress()
                makeRegisterConnectionRequest(ipAddress, 1)
            }
        }
    }
    /**
     * Byte counts are not used; a no-op runnable is posted to the UI thread.
     */
    override fun updateByteCount(inb: Long, outb: Long, diffIn: Long, diffOut: Long) {
        this@HomeActivity.runOnUiThread(HomeActivityByteCountNoOp)
    }
    /**
     * Users without a subscription go to billing. Otherwise the server is read again from the
     * session, so a server stored elsewhere (smart connect, fallback) takes effect here. IKEv2
     * acts as a toggle: it starts only when no VPN network exists, no attempt is running and there
     * is internet; otherwise it stops.
     */
    fun onConnectClicked() {
        if (!sessionManager.getSubscription()) {
            startActivity(
                Intent(
                    this, BillingActivity::class.java
                )
            )
        } else {
            server = sessionManager.getServerObject()

            if (sessionManager.isIkev2Selected()) {
                if (!isVPNConnected && !isConnecting) {
                    if (hasInternetConnection()) {
                        startIkev2VPN()
                    }
                } else {
                    stopIkev2VPN()

                }
            } else {
                // The OpenVPN start or stop decision is left to the toggle runnable.
                HomeActivityConnectToggle(this).run()
            }
        }
    }
    /**
     * Stops OpenVPN, cancels the connection timer, resets the stored connection time once it
     * reaches 20, and after 2 seconds refreshes the public IP with isDisconnectedJustNow set to
     * true, so that a type 2 event is reported with the new address. App.isStart is cleared even
     * if a step throws.
     */
    private fun disconnectVPN() {
        try {
            stop_vpn()
            try {
                // A timer that was never created makes !! throw; that case is caught and ignored
                // on purpose so the disconnect goes on.
                connectionTimer!!.cancel()
            } catch (e: Exception) {
            }
            Handler().postDelayed(HomeActivityDisconnectNoOp, 500)
            val sharedPreferences = getSharedPreferences("settings_data", Context.MODE_PRIVATE)
            val timelimit = sharedPreferences.getString("connection_time", "0")
            // A stored value of "25" is reset to "0", while "12" is kept. A non-numeric value
            // throws here and skips the IP refresh below.
            if (timelimit!!.toLong() >= 20L) {
                val editor: SharedPreferences.Editor =
                    sharedPreferences.edit()
                editor.putString("connection_time", "0")
                editor.apply()
            }
            Handler().postDelayed(Runnable { getIp(true) }, 2000)
            App.ShowDailyUsage = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        App.isStart = false
    }
    /**
     * The session manager must exist before the server is read and shown. After that, the FCM
     * token is sent once its task succeeds, any stored failed report is replayed, listeners are
     * wired, and the first IP lookup and the disconnect dialog are set up.
     */
    private fun init() {
        dialogBoxes = DialogsBox()
        localIp = StaticMethods.getLocalIpAddress()
        sessionManager = SessionManager(this)
        server = sessionManager.getServerObject()
        setServerDetails(server)
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            } else {
                Log.e(TAG, "fcm token: " + task.result)
                sendFCMtoServer(task.result)
            }
        })
        checkForUpdates()
        uploadPendingLogsRequest()
        ivConnect.setOnClickListener {
            // Only a real tap resets the fallback limits; onConnectClicked calls made by the
            // fallback code do not, which keeps the retry chain to one step of each kind per tap.
            resetConnectAttemptLimit()
            onConnectClicked()
        }
        llServer.setOnClickListener {
            // Changing server is blocked only in the connected state (2); while connecting (1) the
            // picker still opens.
            if (connection_status == 2) {
                AlertDialog.Builder(this).setMessage("Please disconnect the VPN first")
                    .setNegativeButton(
                        getString(R.string.dismiss),
                        HomeActivityServerDisconnectFirstDismiss
                    ).create().show()
            } else {
                setFragment(ServerFragment())
            }
        }
        // The home item is selected before the listener is attached, so this start-up selection
        // does not run removeAllFragments.
        bottomMenu.selectedItemId = R.id.ivHome
        // Every branch returns true, so the tapped item is always shown as selected in the bottom
        // bar.
        bottomMenu.setOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener { item -> // Handle item selection
            when (item.itemId) {
                R.id.ivHome -> {
                    removeAllFragments()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.ivFavorite -> {
                    setNavFragment(FavouriteFragment())
                    return@OnNavigationItemSelectedListener true
                }
                R.id.ivProfile -> {
                    setNavFragment(ProfileFragment())
                    return@OnNavigationItemSelectedListener true
                }
                R.id.ivSettings -> {
                    if (connection_status == 2) {
                        AlertDialog.Builder(this).setMessage("Please disconnect the VPN first")
                            .setNegativeButton(getString(R.string.dismiss), HomeActivitySettingsDisconnectFirstDismiss)
                            .create().show()
                        return@OnNavigationItemSelectedListener true
                    } else {
                        setNavFragment(SettingsFragment())
                        return@OnNavigationItemSelectedListener true
                    }
                }
            }
            true
        })
        bSmartConnect.setOnClickListener { makeSmartConnectRequest() }
        ivNotification.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    NotificationsActivity::class.java
                )
            )
        }
        getIp()
        initDisconnectDialog()
    }
    fun setFragment(fragment: Fragment) {
        // The fragment's simple class name is its tag; onBackPressed undoes this by removing the
        // first attached fragment and hiding the container again.
        supportFragmentManager.beginTransaction().replace(
            R.id.container, fragment, fragment.javaClass.simpleName
        ).commit()
        container.visibility = View.VISIBLE
        ivNotification.visibility = View.GONE
    }
    private fun setNavFragment(fragment: Fragment) {
        // Hiding the container first lets openContainerWithAnimation slide it in again even when
        // another tab's fragment was already showing.
        navContainer.visibility = View.GONE
        supportFragmentManager.beginTransaction().replace(
            R.id.navContainer, fragment, fragment.javaClass.simpleName
        ).commit()
        openContainerWithAnimation(true)
    }
    fun setServerDetails(server: Server?) {
        if (server != null) {
            tvServer.text = server.name
            Picasso.get().load(server.flag).into(ivCountry)
        } else {
            tvServer.text = "Select Server"
            // Resource 0 clears the flag image.
            ivCountry.setImageResource(0)
        }
    }
    fun removeAllFragments() {
        // Removes the fragments of both containers, one commit per fragment, then slides the nav
        // container out and the location panel back in.
        for (fragment in supportFragmentManager.fragments) supportFragmentManager.beginTransaction()
            .remove(fragment).commit()
        openContainerWithAnimation(false)
    }
    /**
     * Uses a 500 ms bottom slide on navContainer and toggles the location panel the opposite way,
     * so only one of the two is visible.
     */
    private fun openContainerWithAnimation(showContainer: Boolean) {
        val slideTransition: Transition = Slide(Gravity.BOTTOM)
        slideTransition.duration = 500
        slideTransition.addTarget(navContainer)
        TransitionManager.beginDelayedTransition(
            clParent, slideTransition
        )
        navContainer.visibility = if (showContainer) View.VISIBLE else View.GONE
        showLocationView(!showContainer)
    }
    /**
     * After a protocol change, keeps the selected server name if the list has an entry with that
     * name under the new protocol. For example, server "X" picked under UDP becomes the TCP "X"
     * entry after switching to TCP; if no such entry exists, the selection and the display are
     * cleared. A match is only stored, not shown.
     */
    fun resetProtocolDependentThings() {
        if (sessionManager.getServerObject() == null) {
            setServerDetails(null)
        } else {
            val servers =
                sessionManager.getServerList().filter { it.name == sessionManager.getServerObject().name }
                    .filter { it.protocol == sessionManager.getSelectedProtocol() }
            val same = servers.getOrNull(0)
            if (same == null) {
                sessionManager.setServerObject(null)
                setServerDetails(null)
            } else {
                sessionManager.setServerObject(same)
            }
        }
    }
    /**
     * Same 500 ms bottom slide as the nav container, applied to the location details panel.
     */
    private fun showLocationView(show: Boolean) {
        val slideTransition: Transition = Slide(Gravity.BOTTOM)
        slideTransition.duration = 500
        slideTransition.addTarget(clLocationDetails)
        TransitionManager.beginDelayedTransition(
            clParent, slideTransition
        )
        clLocationDetails.visibility = if (show) View.VISIBLE else View.GONE
    }
    /**
     * Builds the disconnect dialog once and reuses it. Besides the user,
     * connectToAlternativeServer and onServerNotResponding click its positive button from code to
     * run disconnectVPN.
     */
    private fun initDisconnectDialog() {
        val intent = Intent(
            this@HomeActivity, OpenVPNService::class.java
        )
        intent.action = "de.blinkt.openvpn.START_SERVICE"
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        val builder = AlertDialog.Builder(this@HomeActivity)
        builder.setTitle(R.string.disconnect_dialog_title)
        builder.setMessage(R.string.cancel_connection_query)
        builder.setNegativeButton(android.R.string.no, HomeActivityDisconnectCancelled)
        builder.setPositiveButton(R.string.disconnect, object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface, p1: Int) {
                disconnectVPN()
            }
        })
        disconnectDialog = builder.create()
    }
    /**
     * The connected state clears the IKEv2 connecting flag, stops the ripple, hides smart connect
     * and shows the server's IP; the disconnected state only swaps the icon back and re-enables
     * server picking.
     */
    internal fun toggleConnectionButtonState(isConnected: Boolean) {
        if (isConnected) {
            isConnecting = false
            ivConnect.setImageResource(R.drawable.ic_connect_y)
            toggleConnectRipple(false)
            bSmartConnect.visibility = View.GONE
            setIpManually()
        } else {
            ivConnect.setImageResource(R.drawable.ic_connect_n)
            bSmartConnect.visibility = View.VISIBLE
            llServer.isClickable = true
        }
    }
    /**
     * Shown only while any VPN network exists, so the panel shows the selected server's address
     * instead of the lookup result; a null stored server makes !! throw, which is caught.
     */
    private fun setIpManually() {
        try {
            if (isVPNConnected) {
                tvIp.setText(sessionManager.getServerObject()!!.ip.toString())
                tvCountry.setText(sessionManager.getServerObject()!!.country)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    internal fun toggleConnectRipple(state: Boolean) {
        if (state) connectRippleEffect.startRippleAnimation()
        else connectRippleEffect.stopRippleAnimation()
    }
    /**
     * Checks every network for the VPN transport, so a VPN run by any app on the device counts. A
     * null capabilities object makes !! throw and the result is false.
     */
    private val isVPNConnected: Boolean
        private get() {
            try {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networks = cm.allNetworks
                for (n in networks) {
                    val nInfo = cm.getNetworkCapabilities(n)
                    if (nInfo!!.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true
                }
                return false
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

    /**
     * Required by VpnStatus.StateListener; nothing is done with the connected profile UUID.
     */
    override fun setConnectedVPN(uuid: String) {

    }

    private fun checkForUpdates() {
        val appUpdater = AppUpdater(this@HomeActivity)
        appUpdater.start()
    }
    /**
     * Only one pending report can exist because each save overwrites the slot. The slot is cleared
     * right after the request is queued; if that request fails, its callback stores it again.
     */
    private fun uploadPendingLogsRequest() {
        if (sessionManager.getFailedRequest() != null) {
            try {
                val apiUrl: String = sessionManager.getFailedRequest()
                val jsonObject = JSONObject(apiUrl)
                val ipAddress = jsonObject.getString("ipAddress")
                val type = jsonObject.getInt("type")
                makeRegisterConnectionRequest(ipAddress, type)
                sessionManager.setFailedRequest(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Asks the backend for a server for the selected protocol, for example "servers/udp/smart"
     * when UDP is chosen. When error is 0 the returned server is stored and shown and a connect
     * starts at once; the progress dialog is hidden on every path.
     */
    private fun makeSmartConnectRequest() {
        dialogBoxes.showProgress(this, "", R.string.loading)
        val smartServerApi: String = "servers/" +
                sessionManager.getSelectedProtocol().lowercase(Locale.getDefault()) + "/smart"
        NetworkUtils.getAPIService().getSmartServer(smartServerApi).enqueue(object : Callback<SmartServerResponse> {
            override fun onFailure(call: Call<SmartServerResponse>, t: Throwable) {
                Log.e(TAG, "failure: " + t.message)
                dialogBoxes.hideProgress()
            }
            override fun onResponse(call: Call<SmartServerResponse>, response: Response<SmartServerResponse>) {
                val smartServerResponse: SmartServerResponse? = response.body()
                if (AppConstant.IS_DEBUG) {
                    val gson = Gson()
                    val json = gson.toJson(smartServerResponse)
                    try {
                        val jsonObject = JSONObject(json)
                        Log.d(TAG, "jsonObject: " + jsonObject.toString(4))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val error = smartServerResponse?.error
                if (error != null && error == 0) {
                    dialogBoxes.hideProgress()
                    server = smartServerResponse?.servers
                    sessionManager.setServerObject(server)
                    setServerDetails(server)
                    onConnectClicked()
                    bSmartConnect.visibility = View.GONE
                } else {
                    try {
                        dialogBoxes.hideProgress()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
    /**
     * Refreshes the public IP, country and package panel. The location panel is shown only when no
     * fragment is attached. When the refresh follows a disconnect, a type 2 event is reported with
     * the new address.
     */
    fun getIp(isDisconnectedJustNow: Boolean = false) {
        val call = NetworkUtils.getAPIService().ip
        if (call != null) {
            call.enqueue(object : Callback<IpInfo> {
                override fun onFailure(call: Call<IpInfo?>, t: Throwable) {
                    Log.e(TAG, "failure: " + t.message)
                    setIpManually()
                }
                override fun onResponse(call: Call<IpInfo?>, response: Response<IpInfo?>) {
                    showLocationView(supportFragmentManager.fragments.size == 0)
                    val ipInfo1: IpInfo? = response.body()
                    if (AppConstant.IS_DEBUG) {
                        val gson = Gson()
                        val json = gson.toJson(ipInfo1)
                        try {
                            val jsonObject = JSONObject(json)
                            Log.d(TAG, "jsonObject: " + jsonObject.toString(4))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    val error = ipInfo1?.error
                    if (error != null && error == 0) {
                        ipInfo = ipInfo1!!
                        if (ipInfo1.country != null) {
                            tvCountry.text = ipInfo.country
                        }
                        if (ipInfo.ipAddress != null) {
                            tvIp.text = ipInfo.ipAddress
                        }
                        tvPackage.text = sessionManager.GetPackage()
                        // Runs after the lookup values are written, so while a VPN network exists
                        // the server's IP and country replace them.
                        setIpManually()
                        if (isDisconnectedJustNow) {
                            val ipAddress = ipInfo.ipAddress
                            makeRegisterConnectionRequest(ipAddress, 2)
                        }
                    }
                }
            })
        }
    }
    /**
     * Reports a connection event (1 connected, 2 disconnected; type 0 carries the failure
     * message). Without internet, or when the call or the server reply fails, the event goes to
     * the single stored slot to be replayed on the next start.
     */
    private fun makeRegisterConnectionRequest(ipAddress: String, type: Int) {
        if (!hasInternetConnection()) {
            saveFailedRequest(ipAddress, type)
            return
        }
        val sdk = Build.VERSION.SDK_INT.toString()
        val msg = if (type == 0) getString(R.string.connection_failed) else ""
        // When no server is set this becomes the string "null" rather than failing.
        val serverIp = server?.ip.toString()
        val selectedProtocol = sessionManager.getSelectedProtocol()
        val call = NetworkUtils.getAPIService().registerConnection(
            "https://api2.vpnprovider.example/v1/register-event", "android",
            sdk,
            "",
            ipAddress,
            type.toString(),
            msg,
            "1.2.6.2",
            serverIp,
            selectedProtocol
        )
        call.enqueue(object : Callback<BasicResponse?> {
            override fun onResponse(
                call: Call<BasicResponse?>,
                response: Response<BasicResponse?>
            ) {
                Log.e(TAG, "connection registered success")
                if (response.isSuccessful) {
                    try {
                        // The body's string form must parse as JSON with an "error" field; a
                        // nonzero value stores the event for retry, while a parse failure is only
                        // printed and the event is dropped.
                        val responseStr: String? = response.body().toString()
                        Log.d(TAG, "response: $responseStr")
                        val jsonObject = JSONObject(responseStr!!)
                        val error = jsonObject.getInt("error")
                        if (error != 0) {
                            saveFailedRequest(ipAddress, type)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    saveFailedRequest(ipAddress, type)
                }
            }
            override fun onFailure(call: Call<BasicResponse?>, t: Throwable) {
                Log.e(TAG, "failure: " + t.message)
                saveFailedRequest(ipAddress, type)
            }
        })
    }
    /**
     * Writes an object such as {"ipAddress": …, "type": 2}, replacing any earlier pending report.
     */
    private fun saveFailedRequest(ipAddress: String, type: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("ipAddress", ipAddress)
        jsonObject.put("type", type)
        sessionManager.setFailedRequest(jsonObject.toString())
    }


    /**
     * "TCP" in any letter case picks the TCP config and every other protocol falls back to the UDP
     * config; null is returned when the asset cannot be opened.
     */
    private fun getJsonFileDetails(): InputStream? {
        var inputStream: InputStream? = null
        try {
            inputStream = if (sessionManager.getSelectedProtocol()
                    .equals("TCP", ignoreCase = true)
            ) assets.open(
                "fileDetails/tcp.ovpn"
            ) else assets.open("fileDetails/udp.ovpn")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return inputStream
    }
    /**
     * Not cancelable, so the neutral dismiss button is the only way to close it.
     */
    private fun showNoInternetDialog() {
        val noInternetBuilder = AlertDialog.Builder(this@HomeActivity)
        noInternetBuilder.setTitle(R.string.state_nonetwork)
        noInternetBuilder.setMessage(R.string.m_no_internet)
        noInternetBuilder.setCancelable(false)
        noInternetBuilder.setNeutralButton(R.string.dismiss, HomeActivityNoInternetDismiss)
        noInternetBuilder.create().show()
    }
    /**
     * Uses the first listed server with the same country and protocol but a different name. It
     * toggles the current connection, confirms the disconnect dialog from code, then stores and
     * shows the new server and connects again. Without a match nothing happens.
     */
    private fun connectToAlternativeServer() {
        try {
            if (server != null && sessionManager.getServerList() != null) {
                for (alternativeServer in sessionManager.getServerList()) {
                    if (server!!.country == alternativeServer.country &&
                        server!!.name != alternativeServer.name && server!!.protocol == alternativeServer.protocol
                    ) {
                        onConnectClicked()
                        disconnectDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
                        disconnectDialog?.dismiss()

                        sessionManager.setServerObject(alternativeServer)
                        setServerDetails(alternativeServer)
                        onConnectClicked()
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Maps strongSwan state broadcasts onto the shared status: connecting 1; connected 2 with a
     * type 1 report; disconnected 0 with an IP refresh that reports type 2; not responding runs
     * the fallback chain.
     */
    inner class IkevConnectionStatesReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) return
            val action = intent.action
            Log.d(TAG, "ikev state: " + action)
            when (action) {
                "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING" -> {
                    connection_status = 1
                }
                "com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING" -> {
                    Log.d(TAG, "ikev not responding")
                    onServerNotResponding()
                }
                "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED" -> {
                    connection_status = 2
                    val ipAddress = ipInfo.ipAddress
                    makeRegisterConnectionRequest(ipAddress, 1)
                }
                "com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED" -> {
                    connection_status = 0
                    getIp(true)
                }
            }
        }
    }
    /**
     * With no server chosen, it opens the server picker instead, which is still refused in the
     * connected state. Otherwise the server id, the server as JSON and the login credentials are
     * passed to strongSwan, and the attempt is marked as connecting.
     */
    private fun startIkev2VPN() {
        val intent = Intent(this@HomeActivity, VpnProfileControlActivity::class.java)
        if (server == null) {
            llServer.performClick()
            overridePendingTransition(
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_left
            )
        } else {
            connection_status = 1
            intent.action = "org.strongswan.android.action.START_PROFILE"
            intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", server?.id as Serializable?)
            val gson = Gson()
            intent.putExtra("server", gson.toJson(sessionManager.getServerObject()))
            intent.putExtra("username", sessionManager.getEmaiLogin())
            intent.putExtra("password", sessionManager.getPasswordLogin())
            startActivity(intent)
            isConnecting = true
        }
    }
    private fun stopIkev2VPN() {
        val intent = Intent(this@HomeActivity, VpnProfileControlActivity::class.java)
        intent.action = "org.strongswan.android.action.DISCONNECT"
        startActivity(intent)
        isConnecting = false
    }
    /**
     * Looks for the same server name under a different one of UDP, TCP or IKEV2. For example, a
     * silent UDP "X" with TCP and IKEV2 entries switches to whichever comes first in the list. The
     * first event uses the protocol fallback, the next uses the country fallback, and any further
     * event only shows a toast.
     */
    fun onServerNotResponding() {
        val serverSame = sessionManager.getServerList().filter {
                    (it.protocol == "UDP" || it.protocol == "TCP" || it.protocol == "IKEV2") && it.protocol != sessionManager.getSelectedProtocol()
                            && it.name == sessionManager.getServerObject().name
                }
        // This local shadows the field; the field picks up the new server when onConnectClicked
        // reads it again from the session.
        val server = serverSame.getOrNull(0)
        if (protocolAttemptLimit > 0 && server != null) {
            protocolAttemptLimit--
            when (sessionManager.getSelectedProtocol()) {
                "TCP", "UDP" -> {
                    // For OpenVPN the current attempt is toggled and then the disconnect dialog is
                    // confirmed from code; IKEv2 is stopped directly.
                    onConnectClicked()
                    disconnectDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
                    disconnectDialog?.dismiss()
                }
                else -> {
                    stopIkev2VPN()
                }
            }
            setServerDetails(server)
            sessionManager.setServerObject(server)
            // The protocol is switched before reconnecting, so onConnectClicked takes the engine
            // that matches the new server.
            sessionManager.setSelectedProtocol(server.protocol)
            onConnectClicked()
        } else if (countryAttemptLimit > 0) {
            countryAttemptLimit--
            connectToAlternativeServer()
        } else {
            StaticMethods.showToast(baseContext, getString(R.string.server_not_responding))
        }
    }
    /**
     * Allows one protocol fallback and one country fallback again.
     */
    private fun resetConnectAttemptLimit() {
        protocolAttemptLimit = 1
        countryAttemptLimit = 1
    }
    /**
     * Registers the messaging token for the "android" platform; a null call makes !! throw, which
     * is caught and printed.
     */
    private fun sendFCMtoServer(token: String) {
        try {
            val call = NetworkUtils.getAPIService().saveFCMToken(token, "android")
            call!!.enqueue(HomeActivityFcmTokenCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
