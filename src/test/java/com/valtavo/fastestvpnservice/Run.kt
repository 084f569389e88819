package com.valtavo.fastestvpnservice

import android.Manifest
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.isRoot
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.ProxyBillingActivity
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.stubs.server.StandInApiServer
import com.valtavo.fastestvpnservice.stubs.store.PlayBillingService
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import com.valtavo.fastestvpnservice.application.App
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import org.strongswan.android.ui.VpnProfileControlActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.annotation.Config
import java.io.File

/** What the tests and the start share: the stand-in API server and ways to read what the screen shows. */
object Run {
    /**
     * The API stand-in; starting it sets fastestvpn.api.url before the app reads it. Retrofit, as on a device,
     * delivers its callbacks on the main looper when it sees Android's VM (it asks java.vm.name).
     */
    val server: StandInApiServer get() {
        System.setProperty("java.vm.name", "Dalvik")
        return StandInApiServer.shared()
    }

    fun prefs() = BasePreferenceHelper(ApplicationProvider.getApplicationContext())

    fun ComposeTestRule.waitForText(text: String, millis: Long = 15_000) = try {
        waitUntil(millis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("\"$text\" never showed; the screen shows ${screenText()}", e)
    }

    /**
     * waitUntil for what the screen does not show: each check first runs the main looper's due tasks (Retrofit's
     * answers, the pings' results), which Compose's waitUntil leaves queued unless a check reads the screen.
     */
    fun ComposeTestRule.waitFor(millis: Long, condition: () -> Boolean) =
        waitUntil(millis) { shadowOf(android.os.Looper.getMainLooper()).idle(); condition() }

    /** Logs in as a user does (on a phone from Welcome, on a TV from LoginTV), and waits for Home. */
    fun ComposeTestRule.logIn(email: String, password: String, tv: Boolean = false) {
        if (!tv) {
            waitForText("Sign In")
            onNodeWithText("Sign In").performClick()
        }
        waitForText("Welcome Back")
        onNodeWithText("Email").performTextInput(email)
        onNodeWithText("Password").performTextInput(password)
        onNodeWithText("Sign In").performClick()
        waitForText(if (tv) "See All Locations" else "Select Location", 20_000)
    }

    fun ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /** Every text on the screen, top to bottom. */
    fun SemanticsNodeInteractionsProvider.screenText(): List<String> {
        val out = ArrayList<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
            n.children.forEach { walk(it) }
        }
        onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { walk(it) }
        return out
    }

    /**
     * The device as the system would give it: TV mode (what StaticMethods.isTV reads) for tests configured with the
     * television qualifier, and OpenVPN's service and the Play Store's billing service (a stand-in) bound when the app
     * binds them (Robolectric binds no service itself).
     * Wi-Fi scan results are an empty list, as a device gives before any scan (Robolectric's are null).
     * Robolectric gives each test a new Application, where a device has one per process: the API client that
     * WebServiceFactory keeps (bound to the previous Application's preferences) and LocalBroadcastManager are dropped.
     */
    class Device : TestWatcher() {
        override fun starting(description: Description) {
            server.reset() // running before the app reads its address, with no accounts yet
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val qualifiers = description.getAnnotation(Config::class.java)?.qualifiers
                ?: description.testClass.getAnnotation(Config::class.java)?.qualifiers
            if (qualifiers?.contains("television") == true) {
                shadowOf(app.getSystemService(android.app.UiModeManager::class.java))
                    .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
            }
            val bind = android.content.Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE)
            val binder = Robolectric.buildService(OpenVPNService::class.java, bind).create().get().onBind(bind)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, binder)
            val store = ComponentName(PlayBillingService.PACKAGE, PlayBillingService::class.java.name)
            shadowOf(app.packageManager).addServiceIfNotPresent(store)
            shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter(PlayBillingService.ACTION))
            shadowOf(app).setComponentNameAndServiceForBindService(store,
                Robolectric.buildService(PlayBillingService::class.java).create().get().onBind(null))
            shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setScanResults(emptyList())
            WebServiceFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            newProcess()
            ShadowVpnService.setPrepareResult(consentDialog)
            services.clear()
            resetEngines()
        }

        /** Each test's device starts with no tunnel: the engines' stand-ins and App keep theirs in statics. */
        private fun resetEngines() {
            fun set(c: Class<*>, name: String, value: Any?) = c.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
            val ikev2 = VpnProfileControlActivity::class.java
            set(ikev2, "sProfile", null)
            set(ikev2, "sState", ikev2.getDeclaredField("sState").type.enumConstants[0])
            set(OpenVPNService::class.java, "mProfile", null)
            set(ProfileManager::class.java, "instance", null)
            OpenVPNService.isVpnActive = false
            App.backend = null
            App.tunnelStatus = null
            App.connection_status = 0
        }
    }

    /** The system's VPN consent dialog: what VpnService.prepare answers until the user agrees once. */
    private val consentDialog = android.content.Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")

    /**
     * What the system does with the activities the app starts (Robolectric starts none itself): starts each of the
     * app's own (the engines' VpnProfileControlActivity and LaunchVPN among them), and answers the VPN consent dialog
     * that one of them or [main] asks for as the user does ([consent]); then runs the main looper.
     */
    fun startActivities(main: android.app.Activity, consent: Boolean = true) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        fun answer(activity: android.app.Activity) {
            while (true) {
                val asked = shadowOf(activity).nextStartedActivityForResult ?: return
                if (asked.intent.component != consentDialog.component) continue
                if (consent) ShadowVpnService.setPrepareResult(null)
                shadowOf(activity).receiveResult(asked.intent,
                    if (consent) android.app.Activity.RESULT_OK else android.app.Activity.RESULT_CANCELED, null)
            }
        }
        answer(main)
        // Robolectric hands them back newest first; the system starts them in the order they were asked for
        for (intent in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
            if (intent.component?.packageName != app.packageName) continue
            val activity = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            answer(Robolectric.buildActivity(activity, intent).create().get())
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * The app's process ends (the user left it and the system reclaimed it) and a new one runs what the system starts
     * next (the widget, a service): the receivers registered with LocalBroadcastManager (one per process) are gone.
     */
    fun newProcess() = LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)

    /** The app's services the system runs, by class name (each test's device starts with none). */
    private val services = HashMap<String, org.robolectric.android.controller.ServiceController<out android.app.Service>>()

    /**
     * What the system does with the services the app starts and stops (Robolectric runs none itself): creates each of
     * the app's own when first started, hands it every start command, destroys it when stopped (the main looper runs
     * between them).
     */
    fun startServices() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val app = shadowOf(context)
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val started = app.nextStartedService
            val intent = started ?: app.nextStoppedService ?: break
            val name = intent.component?.takeIf { it.packageName == context.packageName }?.className ?: continue
            if (started == null) services.remove(name)?.destroy()
            else services.getOrPut(name) { Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service::class.java), intent).create() }
                .withIntent(intent).startCommand(0, 1)
        }
    }

    /** The device is on the Wi-Fi network [ssid], as WifiManager and ConnectivityManager report it. */
    fun onWifi(ssid: String) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSSID("\"$ssid\"")
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** An app with Internet access is installed, as split tunnelling lists them. */
    fun installApp(name: String, label: String) =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager).installPackage(PackageInfo().apply {
            packageName = name
            requestedPermissions = arrayOf(Manifest.permission.INTERNET)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
            applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
        })

    /**
     * What the system does with a broadcast to the receivers the running services registered: each is handed its
     * service as the context (Robolectric hands the service's base context); then runs the main looper.
     */
    fun broadcastToServices(intent: android.content.Intent) {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        for (r in app.registeredReceivers) if (r.intentFilter.hasAction(intent.action))
            services.values.map { it.get() }.firstOrNull { it.baseContext === r.context }?.let { r.broadcastReceiver.onReceive(it, intent) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * What the system does for a purchase the app starts (Robolectric starts no activity itself): it starts the
     * billing library's ProxyBillingActivity, then the store's purchase screen that one asks for, and hands the
     * screen's result back to it, whose broadcast then reaches the app.
     */
    fun purchaseScreens() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val proxy = Robolectric.buildActivity(ProxyBillingActivity::class.java, app.nextStartedActivity).create().get()
        val screen = Robolectric.buildActivity(PlayBillingService.PurchaseScreen::class.java, app.nextStartedActivity).create().get()
        shadowOf(proxy).callOnActivityResult(shadowOf(proxy).lastIntentSenderRequest.requestCode,
            shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The WebView a page shows (found in the window's views), or null. */
    fun webView(activity: android.app.Activity): android.webkit.WebView? {
        fun find(v: android.view.View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)
    }

    /** Draws the activity's window into a PNG file. */
    fun savePng(activity: android.app.Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * The home screen's widget host as the system runs it: an update for a provider reaches each of its widgets
 * (Robolectric's AppWidgetManager drops it).
 */
@org.robolectric.annotation.Implements(android.appwidget.AppWidgetManager::class)
class WidgetHost : org.robolectric.shadows.ShadowAppWidgetManager() {
    @org.robolectric.annotation.Implementation
    protected fun updateAppWidget(provider: ComponentName, views: android.widget.RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}
