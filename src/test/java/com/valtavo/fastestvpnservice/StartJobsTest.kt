package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavo.fastestvpnservice.Run.onAllNodesWithTextCount
import com.valtavo.fastestvpnservice.Run.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The program's start through MainActivity, on a phone and on a TV. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Test fun splash_of_a_fresh_install_goes_to_welcome() {
        rule.waitForText("Sign Up")
        rule.onNodeWithText("Secure. Fast. Stable.").assertExists()
        rule.onNodeWithText("Sign In").assertExists()
    }

    @Test fun welcome_sign_in_opens_login() {
        rule.waitForText("Sign In")
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForText("Welcome Back")
        rule.onNodeWithText("Forgot Password?").assertExists()
    }

    @Test fun welcome_sign_up_opens_sign_up() {
        rule.waitForText("Sign Up")
        rule.onNodeWithText("Sign Up").performClick()
        rule.waitUntil(15_000) { rule.onAllNodesWithTextCount("Welcome Back") == 0 && rule.onAllNodesWithTextCount("Secure. Fast. Stable.") == 0 }
        rule.onNodeWithText("Email").assertExists()
        rule.onNodeWithText("Password").assertExists()
    }

    @Config(qualifiers = "w960dp-h540dp-land-television")
    @Test fun splash_tv_goes_to_login_tv() {
        rule.waitForText("Welcome Back")
        rule.onNodeWithText("Email").assertExists()
        rule.onNodeWithText("Password").assertExists()
    }
}
