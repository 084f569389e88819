package com.valtavo.fastestvpnservice

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.chooseProtocol
import com.valtavo.fastestvpnservice.SettingsRun.ikev2Gateway
import com.valtavo.fastestvpnservice.SettingsRun.openVpnRemote
import com.valtavo.fastestvpnservice.SettingsRun.wireGuardConfig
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

/** Connecting through Home on a phone and on a TV, on the stand-in server and the engines' stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun account() {
        Run.server.addAccount("user@example.com", "secret1")
    }

    private fun logInPaid() {
        Run.server.makePaid("user@example.com") // connecting is for paid accounts: the test's own call
        rule.logIn("user@example.com", "secret1")
    }

    private fun connectButton() = rule.onNode(hasClickAction() and hasContentDescription("Home Map"))

    /** Home's button, then what the system does: the engine's activity, the consent dialog answered [consent]. */
    private fun pressConnect(consent: Boolean = true) {
        connectButton().performClick()
        Run.startActivities(rule.activity, consent)
    }

    /** With no server chosen yet Home's button opens the list; picking [server] there connects to it. */
    private fun pickAndConnect(server: String) {
        connectButton().performClick()
        rule.waitForText(server)
        rule.onNodeWithText(server).performClick()
        rule.waitForText("Select Location")
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
    }

    @Test fun home_connects_through_the_consent_dialog_shows_the_server_and_disconnects() {
        logInPaid()
        pickAndConnect("United Kingdom - London")
        rule.onNodeWithText("United Kingdom - London, United Kingdom").assertExists()
        rule.onNodeWithText("IP 127.0.1.2").assertExists()
        assertEquals("127.0.1.2", ikev2Gateway())
        pressConnect()
        rule.waitForText("Disconnected")
        pressConnect()
        rule.waitForText("Connected")
    }

    @Test fun each_protocols_engine_starts_with_the_chosen_location() {
        logInPaid()
        pickAndConnect("United Kingdom - London")
        pressConnect()
        rule.waitForText("Disconnected")
        for ((protocol, id) in listOf("WireGuard" to 105, "OpenVPN TCP" to 107, "OpenVPN UDP" to 108)) {
            rule.chooseProtocol(protocol)
            rule.onNodeWithText("Home").performClick()
            rule.waitForText("Disconnected")
            assertEquals(id, Run.prefs().serverObject?.id) // the same location on the new protocol
            pressConnect()
            rule.waitForText("Connected")
            when (protocol) {
                "WireGuard" -> rule.waitFor(5_000) { wireGuardConfig().contains("Endpoint = 127.0.1.2:51820") } // Home shows Connected first
                "OpenVPN TCP" -> assertEquals("127.0.1.2:443", openVpnRemote())
                else -> assertEquals("127.0.1.2:1194", openVpnRemote())
            }
            pressConnect()
            rule.waitForText("Disconnected")
        }
    }

    @Test fun wireguard_connects_once_the_consent_dialog_is_agreed_to() {
        logInPaid()
        rule.chooseProtocol("WireGuard")
        rule.onNodeWithText("Home").performClick()
        pickAndConnect("Germany - Frankfurt")
        rule.waitFor(5_000) { wireGuardConfig().contains("Endpoint = 127.0.1.1:51820") }
    }

    @Test fun a_refused_consent_connects_nothing() {
        logInPaid()
        rule.chooseProtocol("WireGuard")
        rule.onNodeWithText("Home").performClick()
        connectButton().performClick()
        rule.waitForText("Germany - Frankfurt")
        rule.onNodeWithText("Germany - Frankfurt").performClick()
        rule.waitForText("Select Location")
        Run.startActivities(rule.activity, consent = false)
        rule.waitForText("Disconnected")
        assertEquals("", wireGuardConfig())
        assertEquals(0, Run.prefs().connectState)
    }

    @Test fun a_free_account_opens_subscription() {
        rule.logIn("user@example.com", "secret1")
        connectButton().performClick()
        rule.waitForText("Upgrade")
        assertEquals(0, Run.prefs().connectState)
    }

    @Test fun another_server_while_connected_asks_then_connects_to_it() {
        logInPaid()
        pickAndConnect("Germany - Frankfurt")
        rule.onNodeWithText("Select Location").performClick()
        rule.waitForText("United Kingdom - London")
        rule.onNodeWithText("United Kingdom - London").performClick()
        rule.waitForText("Yes")
        rule.onNodeWithText("Yes").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // it reconnects 0.5 s later
        Run.startActivities(rule.activity)
        rule.waitForText("United Kingdom - London, United Kingdom")
        assertEquals("127.0.1.2", ikev2Gateway())
    }

    @Test fun another_protocol_while_connected_asks_by_name_then_reconnects_with_it() {
        logInPaid()
        pickAndConnect("Germany - Frankfurt")
        rule.chooseProtocol("OpenVPN UDP")
        rule.waitForText("Are you sure to switch from Auto to OpenVPN UDP?")
        rule.onNodeWithText("Yes").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        assertEquals(null, ikev2Gateway()) // the IKEv2 tunnel was taken down
        assertEquals("127.0.1.1:1194", openVpnRemote())
    }

    @Test fun home_without_a_network_shows_the_no_internet_dialog() {
        logInPaid()
        val connectivity = rule.activity.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("VPN Protocols")
        rule.onNodeWithText("Home").performClick()
        rule.waitForText("No Internet Connection")
    }

    @Config(qualifiers = "w960dp-h540dp-land-television")
    @Test fun the_remotes_centre_key_connects_and_disconnects_and_the_thumbs_send_feedback() {
        Run.server.makePaid("user@example.com")
        rule.logIn("user@example.com", "secret1", tv = true)
        rule.onNodeWithText("See All Locations").performClick()
        rule.waitForText("Japan - Tokyo")
        rule.onNodeWithText("Japan - Tokyo").performClick()
        rule.waitForText("Connecting")
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        fun centreKey(description: String) =
            rule.onNode(hasClickAction() and hasContentDescription(description)).requestFocus()
                .performKeyInput { pressKey(Key.DirectionCenter) }
        centreKey("Thumb Up")
        rule.waitFor(5_000) { Run.server.posts("feedback").isNotEmpty() }
        centreKey("iv_connect")
        Run.startActivities(rule.activity)
        rule.waitForText("Disconnected")
        centreKey("iv_disconnect")
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        assertEquals(114, Run.prefs().connectedServer?.id)
    }
}
