package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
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

/** Sign up and forgot password, on a phone, through MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignUpJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun account() {
        Run.server.addAccount("user@example.com", "secret1")
    }

    private fun signUp(email: String, password: String) {
        rule.onNodeWithText("Email").performTextReplacement(email)
        rule.onNodeWithText("Password").performTextReplacement(password)
        rule.onNode(hasText("Sign Up") and hasClickAction()).performClick()
    }

    private fun openSignUp() {
        rule.waitForText("Sign Up")
        rule.onNodeWithText("Sign Up").performClick()
        rule.waitForText("Password")
    }

    private fun openForgotPassword() {
        rule.waitForText("Sign In")
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForText("Forgot Password?")
        rule.onNodeWithText("Forgot Password?").performClick()
        rule.waitForText("Send Code")
    }

    @Test fun sign_up_checks_its_fields_and_a_new_account_reaches_home() {
        openSignUp()
        signUp("", "")
        rule.waitForText("Email field is required")
        signUp("not-an-email", "secret2")
        rule.waitForText("Email format is incorrect")
        assertTrue(Run.server.posts("signup").isEmpty())
        signUp("new@example.com", "secret2")
        rule.waitForText("Select Location")
        assertTrue(Run.prefs().loggedInState)
        assertEquals("new@example.com", Run.prefs().user?.userinfo?.email)
    }

    @Test fun an_email_already_taken_shows_the_servers_message_and_stays() {
        openSignUp()
        signUp("user@example.com", "secret2")
        rule.waitForText("The email has already been taken.")
        assertFalse(Run.prefs().loggedInState)
    }

    @Test fun forgot_password_sends_the_link_and_returns_to_login() {
        openForgotPassword()
        rule.onNodeWithText("Send Code").performClick()
        rule.waitForText("Email field is required")
        rule.onNodeWithText("Email").performTextReplacement("user@example.com")
        rule.onNodeWithText("Send Code").performClick()
        rule.waitForText("We have emailed your password reset link.")
        rule.waitForText("Welcome Back")
        assertEquals(1, Run.server.posts("forgot-password").size)
    }

    @Test fun an_unknown_email_shows_the_servers_message_and_stays() {
        openForgotPassword()
        rule.onNodeWithText("Email").performTextReplacement("nobody@example.com")
        rule.onNodeWithText("Send Code").performClick()
        rule.waitForText("We can't find a user with that email address.")
        rule.onNodeWithText("Send Code").assertExists()
    }
}
