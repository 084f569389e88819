/*
 * Hosts the app's fragment screens in a landscape-only activity and routes start-up, back presses
 * and activity results to them. On creation it logs screen sizes by device kind, asks for
 * notification permission on newer Android and sends a broadcast to the widget. It then opens the
 * screen named in the launch intent, or the home screen when a stored user exists. Companion
 * fields hold listeners and WireGuard objects shared with other classes, so fragments register
 * callbacks there and this activity invokes them. A connectivity receiver is registered at the end
 * of onCreate, and onNetworkConnectionChanged shows toasts from its second call on.
 */
package com.valtavo.fastestvpnservice.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.leanback.app.GuidedStepSupportFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.broadcasts.ConnectivityReceiver
import com.valtavo.fastestvpnservice.broadcasts.ConnectivityReceiver.ConnectivityReceiverListener
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.fragments.HomeFragment
import com.valtavo.fastestvpnservice.fragments.LoginFragment
import com.valtavo.fastestvpnservice.fragments.ProfileFragment
import com.valtavo.fastestvpnservice.fragments.ServerGroupFragment
import com.valtavo.fastestvpnservice.fragments.ServerListFragment
import com.valtavo.fastestvpnservice.fragments.SettingFragment
import com.valtavo.fastestvpnservice.fragments.SignUpFragment
import com.valtavo.fastestvpnservice.fragments.WebViewFragment
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.helpers.UIHelper
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.OnBackPressedOnTV
import com.valtavo.fastestvpnservice.interfaces.ServerConnectDisconnect
import com.valtavo.fastestvpnservice.interfaces.ServerFavCallBack
import com.valtavo.fastestvpnservice.interfaces.UpdateServersOnProtocol
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.interfaces.WidgetCallback
import com.valtavo.fastestvpnservice.interfaces.onLogoutDisconnectCallBack
import com.valtavo.fastestvpnservice.fragments.TvHomeFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.utils.WifiScanReceiver
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Peer
import wireguard.WgTunnel

/**
 * Extends DockActivity, which provides the fragmentNavigator used throughout, and reports
 * connection changes through the ConnectivityReceiverListener method at the end.
 */
class MainActivity : DockActivity(), ConnectivityReceiverListener {

    lateinit var wifiManager: WifiManager
    lateinit var wifiScanReceiver : WifiScanReceiver
    lateinit var intentFilter : IntentFilter
    lateinit var simpleAppWidget : SimpleAppWidget
    /**
     * Starts false, so the first onNetworkConnectionChanged call only sets it and shows no toast;
     * every later call shows one.
     */
    var showInternetConnectivityMessage = false
    /**
     * These fields belong to the class, not to one activity instance, so values set by other
     * classes survive activity re-creation; the nullable listeners are always invoked with safe
     * calls, so an unset listener silently drops the event.
     */
    companion object {
        var callBacks: CallBacks? = null
        var logoutDisconnectCallBack: onLogoutDisconnectCallBack? = null
        var isWGDown: Boolean = true
        var vpnConnectionCallBacks: VPNConnectionCallBacks? = null
        var widgetCallback : WidgetCallback? = null
        var serverConnectDisconnect : ServerConnectDisconnect? = null
        var updateServersOnProtocol: UpdateServersOnProtocol? = null
        var serverFavCallBack: ServerFavCallBack? = null
        /**
         * Invoked by onBackPressed while TvHomeFragment is in one of its step states; if it is
         * null, those back presses do nothing.
         */
        var onBackPressedOnTV : OnBackPressedOnTV? = null

        /**
         * Builds an intent with no extras, so onCreate falls back to the stored-user check when
         * the activity is started this way.
         */
        fun getCallingIntent(_context: Context) =
            Intent(_context, MainActivity::class.java)

        var isPressedMain: Boolean = true

        //**** wireguard values ****
        var peerBuilder = Peer.Builder()
        /**
         * A single WgTunnel is created when the companion is first used and is then shared by
         * every reader.
         */
        var tunnel: Tunnel = WgTunnel()
        /**
         * Both are lateinit, so reading either before something assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var tunnelStatus : Tunnel.State
        lateinit var backend: Backend
        //**** wireguard values ****
    }

    override fun getContainerId(): Int {
        return R.id.mainFrameLayout
    }

    /**
     * These getters call findViewById on every access instead of caching, so they must only be
     * read after setContentView.
     */
    val titleBar : TitleBar get() = findViewById(R.id.header_main)
    val bottomBar : BottomBar  get() = findViewById(R.id.bottom_bar)

    /**
     * Nullable, but onCreate assigns it before any code in this class reads it.
     */
    var prefHelper: BasePreferenceHelper? = null

    lateinit var serverListViewModel: ServerListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE // fixed orientation in landscape
        setContentView(R.layout.activity_main)

        // check DISPLAY-Metrics values
        val displayMetrics = resources.displayMetrics
        // These sizes, and the window manager sizes below, are used only in the debug logs that
        // follow.
        val displayMetricsWidthPixels = displayMetrics.widthPixels
        val displayMetricsHeightPixels = displayMetrics.heightPixels

        // check WINDOW-Manager values
        val windowManager = windowManager
        val defaultDisplay = windowManager.defaultDisplay
        val windowManagerSize = Point()
        defaultDisplay.getSize(windowManagerSize)
        val windowManagerWidthPixels = windowManagerSize.x
        val windowManagerHeightPixels = windowManagerSize.y

        //check android is tv or phone
        if (StaticMethods.isTV(this)) {
            Log.d("determine_mode_of_app", "Android-TV")
            Log.d("determine_mode_of_app", "Android-TV DM: width = $displayMetricsWidthPixels , height = $displayMetricsHeightPixels")
            Log.d("determine_mode_of_app", "Android-TV WM: width = $windowManagerWidthPixels , height = $windowManagerHeightPixels")
        } else if (StaticMethods.isPhone(this)) {
            Log.d("determine_mode_of_app", "Android-Phone")
            Log.d("determine_mode_of_app", "Android-Phone DM: width = $displayMetricsWidthPixels , height = $displayMetricsHeightPixels")
            Log.d("determine_mode_of_app", "Android-Phone WM: width = $windowManagerWidthPixels , height = $windowManagerHeightPixels")
        } else {
            Log.d("determine_mode_of_app", "Android-Device")
            Log.d("determine_mode_of_app", "Android-Device DM: width = $displayMetricsWidthPixels , height = $displayMetricsHeightPixels")
            Log.d("determine_mode_of_app", "Android-Device WM: width = $windowManagerWidthPixels , height = $windowManagerHeightPixels")
        }

        // POST_NOTIFICATIONS only exists from API 33; the request uses code 1, and this class does
        // not override the permission-result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }

        Log.d("SimpleAppWidget test", "MainActivity")
        // An explicit broadcast aimed at the SimpleAppWidget receiver with a custom action, sent
        // on every creation of this activity.
        val intent = Intent(this, SimpleAppWidget::class.java)
        intent.action = "ACTION_BROADCAST_ACTIVITY"
        sendBroadcast(intent)

        prefHelper = BasePreferenceHelper(applicationContext)

        serverListViewModel = ServerListViewModel(applicationContext)

        // The extra wins when present; since let returns Unit rather than null, run executes only
        // when the extras or the key are missing. With no extra and no stored user, no fragment is
        // added here.
        this.intent.extras?.getString(AppEnum.SCREEN_NAME.key)?.let {
            initFragment(it)
        } ?: run {
            if (prefHelper != null && prefHelper?.user != null) {
                initFragment(
                    AppEnum.HOME_SCREEN.key
                )
            }
        }

        // Turns on FragmentManager debug logging for the whole process.
        FragmentManager.enableDebugLogging(true)


        // A new receiver instance is registered on every onCreate.
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        val connectivityReceiver: ConnectivityReceiver = ConnectivityReceiver() // ConnectivityReceiver class use for internet connectivity
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Chooses the action by the type of the navigator's top fragment: home finishes, while
     * profile, settings, server list and server group screens select the home item in the bottom
     * menu instead of popping. Screens not listed fall through to the default handling.
     */
    override fun onBackPressed() {
        val fm = fragmentManager
        val container = fragmentNavigator.containerId
        var currentFragment = supportFragmentManager.findFragmentById(container)

        if (fragmentNavigator.topFragment is HomeFragment) finish()
        else if (fragmentNavigator.topFragment is ProfileFragment) { bottomBar.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.ivHome }
        else if (fragmentNavigator.topFragment is SettingFragment ) { bottomBar.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.ivHome }
        else if (fragmentNavigator.topFragment is ServerListFragment) { bottomBar.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.ivHome }
        else if (fragmentNavigator.topFragment is ServerGroupFragment) { bottomBar.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.ivHome }
        else if (fragmentNavigator.topFragment is LoginFragment) {
            // On TV finishAffinity closes every activity in the task; elsewhere only this activity
            // finishes.
            if (StaticMethods.isTV(this))
                finishAffinity()
            else
                finish()
        }
        else if (fragmentNavigator.topFragment is SignUpFragment) {
            // On TV the press is ignored on the sign-up screen; elsewhere it pops the back stack.
            if (StaticMethods.isTV(this)) { }
            else { fragmentNavigator.popBackStack() }
        }
        else if (fragmentNavigator.topFragment is TvHomeFragment) {
            // The flags are checked in this order and the first true one decides; the root home
            // state closes the task, the step states hand the press to onBackPressedOnTV, and if
            // no flag is set nothing happens.
            if (TvHomeFragment.Companion.isTvHome) {
                GuidedStepSupportFragment()
                Log.d("OnKeyListener test","true TvHomeFragment")
                finishAffinity()
            }
            else if (TvHomeFragment.Companion.isFirstStepFragment) {
                Log.d("OnKeyListener test","true isFirstStepFragment")
                onBackPressedOnTV?.onBackPressedCallback()
            }
            else if (TvHomeFragment.Companion.isSecondStepFragment) {
                Log.d("OnKeyListener test","true isSecondStepFragment")
                onBackPressedOnTV?.onBackPressedCallback()
            }
            else if (TvHomeFragment.Companion.isThirdStepFragment) {
                Log.d("OnKeyListener test","true isThirdStepFragment")
                onBackPressedOnTV?.onBackPressedCallback()
            }
            else if (TvHomeFragment.Companion.isFourthStepFragment) {
                Log.d("OnKeyListener test","true isFourthStepFragment")
                onBackPressedOnTV?.onBackPressedCallback()
            }
        }
        else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Unknown keys do nothing. Only login uses the back-stack replace; sign-up and help use plain
     * replaceFragment.
     */
    fun initFragment(key: String) {
        if (key == AppEnum.LOGIN_SCREEN.key) {
            fragmentNavigator.replaceFragmentWithBackStack(LoginFragment.newInstance())
        }else if (key == AppEnum.HOME_SCREEN.key) {
            // Clearing first leaves the tagged TV home fragment as the only entry, so a back press
            // then reaches the TvHomeFragment branch.
            fragmentNavigator.clearAllFragments()
            fragmentNavigator.replaceFragmentWithBackStackTv(TvHomeFragment.Companion.newInstance(), "tv_home") }
        else if (key == AppEnum.SIGNUP_SCREEN.key) {
            fragmentNavigator.replaceFragment(
            SignUpFragment.newInstance()
            ) }
        else if (key == AppEnum.HELP_SCREEN.key) {
            fragmentNavigator.replaceFragment(
                WebViewFragment.newInstance("https://help.example/faq?device=ios", getString(R.string.help_faq))
            )  }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole window until hideLoading clears it, so every
     * call needs a matching hideLoading. The null check lets this run when the current layout has
     * no progressBar view.
     */
    fun showLoading() {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        if (findViewById<ProgressBar>(R.id.progressBar) != null)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * Reverses showLoading by clearing the same flag and hiding the bar; calling it when loading
     * was never shown changes nothing.
     */
    fun hideLoading() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        if (findViewById<ProgressBar>(R.id.progressBar) != null)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * For request 552 with RESULT_OK the saved server object is preferred; otherwise the first
     * group's servers go through filterServerByConnectionCount. An empty Server() replaces any
     * null, so onServerSelected always gets a non-null value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 552) {
            if (resultCode == RESULT_OK) {
                if (prefHelper?.getServerObject() != null) {
                    callBacks?.onServerSelected(prefHelper?.getServerObject() ?: Server())
                } else {
                    val servers = prefHelper?.getServerData()?.get(0)?.servers
                    val server=servers?.let { serverListViewModel.filterServerByConnectionCount(it) }
                    callBacks?.onServerSelected(server ?: Server())
                }
            }
        }
        // Results for request 203 are passed to the current top fragment whatever the result code,
        // and super still runs afterwards for every request.
        if (requestCode == 203) {
            fragmentNavigator.topFragment.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Example: on the first call only the flag changes; on a later call with false the toast reads
     * No Internet Connection, and with true it reads Connected to the Internet.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (showInternetConnectivityMessage) {
            if (!isConnected) { UIHelper.showToast("No Internet Connection") }
            else { UIHelper.showToast("Connected to the Internet") }
        }else { showInternetConnectivityMessage = true }
    }
}
