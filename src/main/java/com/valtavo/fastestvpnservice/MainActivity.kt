/*
 * Hosts the app's main screen: it sets orientation, asks for notification permission, syncs the
 * launch switch with the overlay permission, tags crash reports with the signed-in email, then
 * draws either the TV or the mobile navigation graph inside the app theme. Activity results come
 * back through onActivityResult, which serves a pending file chooser first and then the overlay
 * and request-552 results. The companion holds mutable flags and listener slots that live for the
 * whole process, so every instance and any caller share them. onDestroy clears the stored server
 * object on non-TV devices.
 */
package com.valtavo.fastestvpnservice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager
import androidx.navigation.compose.rememberNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valtavo.fastestvpnservice.activities.DockActivity
import com.valtavo.fastestvpnservice.activities.SplashActivity2
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.themesList
import com.valtavo.fastestvpnservice.broadcasts.ConnectivityReceiver
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.fragments.LoginFragment
import com.valtavo.fastestvpnservice.fragments.TvHomeFragment
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.OnBackPressedOnTV
import com.valtavo.fastestvpnservice.interfaces.UpdateServersOnProtocol
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.navigation.SetUpNavGraph
import com.valtavo.fastestvpnservice.navigation.SetUpNavGraphTV
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isSwitch
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.vpnConnectionsUtil
import com.valtavo.fastestvpnservice.screens.helpScreensAll.fileChooserCallback
import com.valtavo.fastestvpnservice.ui.theme.FastestVPNTheme
import com.valtavo.fastestvpnservice.utils.StaticMethods

class MainActivity : DockActivity(),
    ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static state shared by all instances and other classes; values persist across activity
     * recreation until the process ends.
     */
    companion object {
        public var callBacks: CallBacks? = null
        public var onBackPressedOnTV: OnBackPressedOnTV? = null

        public var updateServersOnProtocol: UpdateServersOnProtocol? = null

        public var isSnrNotify: Boolean = false
        public var isAutoEnabled: Boolean = false
        public var vpnConnectionCallBacks: VPNConnectionCallBacks? = null
        public var isSelectedServersShown: Boolean = false
        var isWGDown: Boolean = true
        var isStopSubscriptionNavigation: Boolean = true
        /**
         * Request code for the overlay-permission screen, matched in onActivityResult.
         */
        val SCREEN_OVERLAY = 12345
        var isShowInternetToast: Boolean = true
        var isShowServerDownToast: Boolean = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TV devices are locked to landscape and all others to portrait, set before any content is
        // built.
        requestedOrientation =
            if (StaticMethods.isTV(this)) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val basePreferenceHelper = BasePreferenceHelper(baseContext)

        //Post Notification Permission has to be requested from android 13 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Asks with request code 1 only when the permission is not yet granted, so a
                // second launch after granting does not ask again.
                requestPermissions(
                    arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                    1
                )
            }
        }

        //overlay permission already granted: turn the launch switch on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only checked on Android Q and later; on older versions the switch and saved launch
            // state stay as they were.
            if (Settings.canDrawOverlays(this)) {
                //switch on
                isSwitch.value = true
                basePreferenceHelper.saveLaunchState(true)
            }
        }

        // Lets content draw behind the system bars; Compose layouts handle the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (basePreferenceHelper.loggedInState) {
            val user = basePreferenceHelper.user
            // Any null in the user, userinfo or email chain skips Crashlytics tagging silently.
            user?.userinfo?.email?.let {
                FirebaseCrashlytics.getInstance().setUserId(it)
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "email",
                    it
                )
            }
        }

        setContent {
            val context = LocalContext.current
            val themeValue = basePreferenceHelper.theme

            val isSystemInDarkTheme = isSystemInDarkTheme()
            // remember keeps the dark-mode value read on the first composition, so later
            // recompositions reuse it instead of the fresh isSystemInDarkTheme result.
            val systemDark = remember {
                mutableStateOf(isSystemInDarkTheme)
            }

            // themesList[0] follows the system; any other stored value gives dark only when it
            // equals themesList[2], so themesList[1] or an unknown value gives light.
            if (themeValue == themesList[0]) { //Automatic Theme
                isDarkTheme.value = systemDark.value
            } else {
                isDarkTheme.value = themeValue == themesList[2]
            }

            if (StaticMethods.isTV(baseContext)) {
                Log.d("test_platform_android", "TV")
                FastestVPNTheme(isDarkTheme.value) {
                    SetUpNavGraphTV(rememberNavController(), this@MainActivity)
                }
            } else {
                Log.d("test_platform_android", "Mobile")
                FastestVPNTheme(isDarkTheme.value) {
                    // Set inside the composable, so the status bar colour is applied again on each
                    // recomposition of this block.
                    window.statusBarColor = colorResource(id = R.color.blue_text).toArgb()
                    SetUpNavGraph(rememberNavController(), this@MainActivity)
                }
            }
        }

        // Turns on verbose logging for every FragmentManager in the process, not just this
        // activity's.
        FragmentManager.enableDebugLogging(true)

    }


    fun hideSystemUI() {
        // Hides the action bar at the top.
        actionBar?.hide()

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Below Android R the legacy fullscreen flag hides the status bar; from R on the insets
        // controller hides it instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) // hide status bar
        } else {
            val controller = window.insetsController
            // insetsController can be null before the window is attached; in that case nothing is
            // hidden.
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars())
                // Hidden bars reappear briefly on a swipe and then hide again.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Runs for every result, whatever its request code. A result code of 0 (RESULT_CANCELED)
        // gives the chooser null; otherwise dataString becomes a one-element Uri array, or null
        // when the intent carries no data.
        if (resultCode == 0) {
            fileChooserCallback?.onReceiveValue(null)
        } else {
            fileChooserCallback?.onReceiveValue(intent?.dataString?.let { arrayOf(Uri.parse(it)) })
        }
        // Cleared so a later, unrelated result cannot deliver to the same chooser twice.
        fileChooserCallback = null

        // vpnWireGuard(true) is called only when this request returns RESULT_OK; cancellation does
        // nothing.
        if (requestCode == 552 && resultCode == RESULT_OK) {
            vpnConnectionsUtil.vpnWireGuard(true)
        }
        if (requestCode == SCREEN_OVERLAY) {
            val basePreferenceHelper = BasePreferenceHelper(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Returning from the overlay settings screen turns the switch on only if
                // permission was actually granted; denial leaves it unchanged.
                if (Settings.canDrawOverlays(this)) {
                    //granted
                    isSwitch.value = true
                    basePreferenceHelper.saveLaunchState(true)
                }
            }
        }
    }

    override fun getContainerId(): Int {
        // Layout id that the DockActivity base class is given as its fragment container.
        return R.id.mainFrameLayout
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground re-enables the internet toast, whatever earlier code set
        // the flag to.
        isShowInternetToast = true
    }


    override fun onDestroy() {
        super.onDestroy()
        val sharedPreferenceHelper = BasePreferenceHelper(baseContext)
        // TV devices keep the stored server object when the activity is destroyed; other devices
        // clear it.
        if (!StaticMethods.isTV(this))
            sharedPreferenceHelper.clearServerObject()
        Log.d("test_conn_ser_obj", "onDestroy() called")
    }


    fun getCallingIntent(context: Context?): Intent {
        return Intent(
            context,
            MainActivity::class.java
        )
    }

    fun initFragment(key: String) {
        Log.d("test_nav_tv", "initFragment() => $key")
        // Keys are compared against AppEnum keys; HELP_SCREEN and any unmatched key do nothing.
        when (key) {
            AppEnum.LOGIN_SCREEN.getKey() -> {
                fragmentNavigator.replaceFragmentWithBackStack(LoginFragment.newInstance())
            }
            AppEnum.HOME_SCREEN.getKey() -> {
                // On TV the home key starts SplashActivity2 as a new activity; on other devices it
                // replaces the current fragment with TvHomeFragment and adds it to the back stack.
                if (StaticMethods.isTV(this)) {
                    Log.d("test_nav_tv", "isTV =>")
                    val intent = Intent(
                        this,
                        SplashActivity2::class.java
                    )
                    startActivity(intent)
                } else {
                    fragmentNavigator.replaceFragmentWithBackStack(TvHomeFragment.newInstance())
                }
            }
            AppEnum.HELP_SCREEN.getKey() -> {

            }
            else -> {

            }
        }

    }


    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // Logs a fixed message and ignores isConnected, so connectivity changes cause no other
        // action here.
        Log.d("chk_internet", "chk_internet_connectivity onFailure")
    }


}
