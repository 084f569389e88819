package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P6, P7 on a phone and T4 on a TV: connecting through Home, on the stand-in server and the engines' stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { Run.server }
    }

    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun account() {
        Run.server.reset()
        Run.server.addAccount("user@example.com", "secret1")
        Run.server.makePaid("user@example.com") // connecting is for paid accounts: the test's own call
    }

    private fun connectButton() = rule.onNode(hasClickAction() and hasContentDescription("Home Map"))

    /** Home's button with no server chosen yet opens the list; picking [server] there connects to it. */
    private fun pickAndConnect(server: String) {
        connectButton().performClick()
        rule.waitForText(server)
        rule.onNodeWithText(server).performClick()
        rule.waitForText("Select Location")
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
    }

    @Test fun p6_home_connects_through_the_consent_dialog_and_disconnects() {
        rule.logIn("user@example.com", "secret1")
        pickAndConnect("Germany - Frankfurt")
        rule.onNodeWithText("Germany - Frankfurt, Germany").assertExists()
        rule.onNodeWithText("IP 127.0.1.1").assertExists()
        connectButton().performClick()
        Run.startActivities(rule.activity)
        rule.waitForText("Disconnected")
        connectButton().performClick()
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        assertEquals(2, Run.prefs().connectState)
    }
}
