package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.onAllNodesWithTextCount
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.chooseProtocol
import com.valtavo.fastestvpnservice.SettingsRun.openVpnRemote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account, change password, log out and delete account, on a phone. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun logIn() {
        Run.server.addAccount("user@example.com", "secret1")
        Run.server.makePaid("user@example.com") // a tunnel is for paid accounts: the test's own call
        rule.logIn("user@example.com", "secret1")
    }

    /** Opens the Account tab once Home has checked the account, and waits for the Account's own check. */
    private fun openAccount() {
        rule.waitFor(5_000) { Run.server.posts("validate").isNotEmpty() }
        val checks = Run.server.posts("validate").size
        rule.onNodeWithText("Account").performClick()
        rule.waitForText("user@example.com")
        rule.waitFor(5_000) { Run.server.posts("validate").size == checks + 1 }
    }

    private fun changePassword(current: String, new: String) {
        rule.onNodeWithText("Current Password").performTextInput(current)
        rule.onNodeWithText("New Password").performTextInput(new)
        rule.onNodeWithText("Confirm New Password").performTextInput(new)
        rule.onNodeWithText("Save").performClick()
    }

    private fun answerDialog(row: String, question: String, answer: String) {
        rule.onNodeWithText(row).performClick()
        rule.waitForText(question)
        rule.onNodeWithText(answer).performClick()
    }

    @Test fun account_shows_the_email_product_and_status() {
        openAccount()
        rule.onNodeWithText("Premium").assertExists()
        rule.onNodeWithText("Active").assertExists()
        assertTrue(Run.prefs().loggedInState)
    }

    @Test fun a_refused_validate_logs_out() {
        rule.waitFor(5_000) { Run.server.posts("validate").size == 1 }
        Run.server.reset()
        Run.server.addAccount("user@example.com", "changed-elsewhere")
        rule.onNodeWithText("Account").performClick()
        rule.waitForText("Secure. Fast. Stable.")
        assertFalse(Run.prefs().loggedInState)
    }

    @Test fun change_password_checks_the_fields_and_the_user_stays_logged_in() {
        openAccount()
        rule.onNodeWithText("Change Password").performClick()
        rule.waitForText("Save")
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("Current password is required")
        changePassword("secret1", "secret2")
        rule.waitForText("Password changed successfully.")
        rule.waitFor(15_000) { Run.server.posts("validate").size == 3 }
        assertEquals("secret2", Run.server.posts("validate")[2]["password"])
        rule.waitForText("user@example.com")
        assertTrue(Run.prefs().loggedInState)
    }

    @Test fun a_wrong_current_password_shows_the_servers_message() {
        openAccount()
        rule.onNodeWithText("Change Password").performClick()
        rule.waitForText("Save")
        changePassword("wrong1", "secret2")
        rule.waitForText("The current password is incorrect.")
        assertEquals("secret1", Run.prefs().password)
    }

    @Test fun log_out_asks_then_returns_to_welcome_and_takes_the_tunnel_down() {
        rule.chooseProtocol("OpenVPN UDP")
        rule.onNodeWithText("Home").performClick()
        rule.waitForText("Smart Connect")
        rule.onNodeWithText("Smart Connect").performClick()
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        assertEquals("127.0.1.1:1194", openVpnRemote()) // the smart server's address, on the UDP profile's own port
        openAccount()
        answerDialog("Logout", "Are you sure you want to logout?", "No")
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("Are you sure") == 0 }
        answerDialog("Logout", "Are you sure you want to logout?", "Yes")
        rule.waitForText("Secure. Fast. Stable.")
        assertFalse(Run.prefs().loggedInState)
        assertEquals(1, Run.server.posts("logout").size)
        assertEquals(null, openVpnRemote()) // the OpenVPN engine, not IKEv2's, was told to stop
    }

    @Test fun a_refused_log_out_shows_its_message_and_stays() {
        openAccount()
        Run.server.reset()
        answerDialog("Logout", "Are you sure you want to logout?", "Yes")
        rule.waitForText("Something went wrong")
        assertTrue(Run.prefs().loggedInState)
    }

    @Test fun delete_account_returns_to_welcome_and_the_server_then_refuses_it() {
        openAccount()
        answerDialog("Delete Account", "Are you sure you want to delete your account?", "Yes")
        rule.waitForText("Secure. Fast. Stable.")
        assertFalse(Run.prefs().loggedInState)
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForText("Welcome Back")
        rule.onNodeWithText("Email").performTextInput("user@example.com")
        rule.onNodeWithText("Password").performTextInput("secret1")
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForText("Invalid credentials")
    }
}
