package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtavo.fastestvpnservice.Run.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logging in, on a phone, through MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun openLogin() {
        Run.server.addAccount("user@example.com", "secret1")
        rule.waitForText("Sign In")
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForText("Welcome Back")
    }

    private fun logIn(email: String, password: String) {
        if (email.isNotEmpty()) rule.onNodeWithText("Email").performTextInput(email)
        if (password.isNotEmpty()) rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Sign In").performClick()
    }

    @Test fun log_in_stores_the_user_and_servers_and_opens_home() {
        logIn("user@example.com", "secret1")
        rule.waitForText("Select Location")
        val prefs = Run.prefs()
        assertTrue(prefs.loggedInState)
        assertEquals("user@example.com", prefs.user?.userinfo?.email)
        assertEquals(28, prefs.serverData.sumOf { it.servers!!.size }) // every server of stubs/server/servers.json
        rule.onNodeWithText("Disconnected").assertExists()
    }

    @Test fun wrong_password_shows_the_servers_message_and_stays() {
        logIn("user@example.com", "wrong-password")
        rule.waitForText("Invalid credentials")
        assertFalse(Run.prefs().loggedInState)
    }

    @Test fun empty_and_short_fields_show_their_messages_and_reach_no_server() {
        logIn("", "")
        rule.waitForText("Please enter your email")
        logIn("user@example.com", "ab")
        rule.waitForText("Invalid password")
        assertTrue(Run.server.posts("authenticate").isEmpty())
        assertFalse(Run.prefs().loggedInState)
    }
}
