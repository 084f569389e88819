package com.valtavo.fastestvpnservice

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.chooseProtocol
import com.valtavo.fastestvpnservice.SettingsRun.openVpnRemote
import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The widget, auto-connect on network change, the engine states back to Home and the widget (a paid account). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHost::class])
class BackgroundJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)
    private val app get() = rule.activity.application
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before fun account() {
        Run.server.addAccount("user@example.com", "secret1")
        Run.server.makePaid("user@example.com") // connecting is for paid accounts: the test's own call
    }

    /** The user puts the widget on the home screen; its host shows the views stored last, inflated anew each time. */
    private fun addWidget(): Int {
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        return widgets.createWidget(SimpleAppWidget::class.java, R.layout.simple_app_widget)
    }

    private fun shown(widget: Int) = listOf(R.id.tvWidget, R.id.tvServerName).map { widgets.getViewFor(widget).findViewById<TextView>(it).text.toString() }

    /** Taps the widget's button as the user does, then lets the system run what that starts. */
    private fun tap(widget: Int) {
        widgets.getViewFor(widget).findViewById<View>(R.id.ivConnect).performClick()
        Run.startServices()
        Run.startActivities(rule.activity)
    }

    @Test fun widget_connects_disconnects_shows_the_state_and_its_buttons_keep_working() {
        rule.logIn("user@example.com", "secret1")
        Run.newProcess() // the widget is used while the app is not running: Home's receivers are gone
        val widget = addWidget()
        assertEquals(listOf("Disconnected", "Germany - Frankfurt"), shown(widget))
        tap(widget)
        assertEquals(listOf("Connected", "Germany - Frankfurt"), shown(widget))
        assertEquals(2, Run.prefs().connectState)
        tap(widget)
        assertEquals(listOf("Disconnected", "Germany - Frankfurt"), shown(widget))
        assertEquals(0, Run.prefs().connectState)
        widgets.getViewFor(widget).findViewById<View>(R.id.main_app).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test fun an_openvpn_tunnel_from_the_widget_outlives_the_connect_timer() {
        rule.logIn("user@example.com", "secret1")
        rule.chooseProtocol("OpenVPN TCP")
        Run.newProcess()
        val widget = addWidget()
        tap(widget)
        assertEquals("Connected", shown(widget)[0])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        assertEquals("Connected", shown(widget)[0])
        assertTrue(OpenVPNService.isVpnActive && Run.prefs().connectState == 2)
    }

    @Test fun engine_states_from_homes_connection_reach_the_widget() {
        rule.logIn("user@example.com", "secret1")
        val widget = addWidget()
        val connect = rule.onNode(hasClickAction() and hasContentDescription("Home Map"))
        connect.performClick()
        rule.waitForText("Germany - Frankfurt")
        rule.onNodeWithText("Germany - Frankfurt").performClick()
        rule.waitForText("Select Location")
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        assertEquals(listOf("Connected", "Germany - Frankfurt"), shown(widget))
        connect.performClick()
        Run.startActivities(rule.activity)
        rule.waitForText("Disconnected")
        assertEquals("Disconnected", shown(widget)[0])
    }

    /** The device joins the Wi-Fi network [ssid]: the system tells the receivers registered for network changes. */
    private fun joinWifi(ssid: String) {
        Run.onWifi(ssid)
        Run.broadcastToServices(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        Run.startActivities(rule.activity)
    }

    @Test fun joining_an_untrusted_wifi_connects_and_a_trusted_one_disconnects() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        rule.logIn("user@example.com", "secret1") // the recommended server stored now is Frankfurt's WireGuard entry
        Run.prefs().autoConnectList = arrayListOf(AutoConnectModel("OfficeNet", true))
        rule.chooseProtocol("OpenVPN UDP")
        rule.waitForText("Auto Connect")
        rule.onNodeWithText("Auto Connect").performClick()
        rule.waitForText("Enable Auto-connect")
        rule.onNode(isToggleable()).performClick()
        Run.newProcess() // the service runs on while the app is not: Home's receivers are gone
        Run.startServices()
        joinWifi("CafeNet")
        assertEquals(2, Run.prefs().connectState)
        assertEquals("127.0.1.1:1194", openVpnRemote()) // Frankfurt, on the UDP profile's own port
        joinWifi("OfficeNet")
        assertEquals(0, Run.prefs().connectState)
    }
}
