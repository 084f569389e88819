package com.valtavo.fastestvpnservice

import android.Manifest
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.chooseProtocol
import com.valtavo.fastestvpnservice.SettingsRun.connectFromHome
import com.valtavo.fastestvpnservice.SettingsRun.logIn
import com.valtavo.fastestvpnservice.SettingsRun.wireGuardConfig
import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.utils.AutoConnectService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Auto-connect and split tunnelling on a phone, through MainActivity (a paid account: makePaid). */
@RunWith(RobolectricTestRunner::class)
class AutoConnectAndSplitTunnelingTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)
    private val app get() = rule.activity.application

    @Before fun device() = SettingsRun.freshEngines()

    private fun openSettingsRow(row: String, title: String, protocol: String? = null) {
        if (protocol != null) rule.chooseProtocol(protocol) else rule.onNodeWithText("Settings").performClick()
        rule.waitForText(row)
        rule.onNodeWithText(row).performClick()
        rule.waitForText(title)
    }

    /** Two installed apps that use the internet, as the split-tunnel list shows them. */
    private fun installApps() {
        Run.installApp("com.example.maps", "Maps")
        Run.installApp("com.example.games", "Games")
    }

    private fun connectFromHome() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.connectFromHome()
    }

    private val service = AutoConnectService::class.java.name

    @Test fun wifi_networks_listed_added_removed_and_the_switch_runs_the_service() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Run.onWifi("HomeNet")
        rule.logIn()
        Run.prefs().autoConnectList = arrayListOf(AutoConnectModel("OfficeNet", true))
        openSettingsRow("Auto Connect", "Enable Auto-connect")
        rule.onNodeWithText("HomeNet").assertExists()
        rule.onNodeWithText("OfficeNet").assertExists()

        rule.onNode(isToggleable()).performClick()
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == service })
        rule.onAllNodesWithText("Add", useUnmergedTree = true)[1].performClick() // HomeNet (Mobile network is first)
        rule.onAllNodesWithText("Remove", useUnmergedTree = true)[1].performClick() // OfficeNet
        rule.onAllNodesWithText("Add", useUnmergedTree = true)[0].performClick() // Mobile network
        assertEquals(listOf("HomeNet" to true), Run.prefs().autoConnectList.map { it.wifiName to it.isAdded })
        assertTrue(Run.prefs().mobileNetworkState && Run.prefs().autoConnectState)
        rule.onNode(isToggleable()).performClick()
        assertEquals(service, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test fun installed_apps_listed_and_the_selected_ones_given_to_the_engine() {
        installApps()
        rule.logIn()
        openSettingsRow("Split Tunneling", "While VPN is Connected", "WireGuard")
        rule.onNodeWithText("Only selected apps use the VPN").performClick()
        rule.waitForText("Games")
        rule.onNodeWithText("Maps").performClick()
        rule.activityRule.scenario.recreate()
        rule.waitForText("Maps")
        rule.onNode(isToggleable() and hasParent(hasText("Maps"))).assertIsOn()
        rule.onNode(isToggleable() and hasParent(hasText("Games"))).assertIsOff()
        connectFromHome()
        assertTrue(wireGuardConfig().contains("IncludedApplications = com.example.maps\n"))
    }

    @Test fun an_excluded_app_stays_out_of_the_engines_configuration() {
        installApps()
        rule.logIn()
        openSettingsRow("Split Tunneling", "While VPN is Connected", "WireGuard")
        rule.onNodeWithText("Only selected apps do not use the VPN").performClick()
        rule.waitForText("Games")
        rule.onNodeWithText("Games").performClick()
        connectFromHome()
        assertTrue(wireGuardConfig().contains("IncludedApplications = com.example.maps\n"))
    }
}
