package com.valtavo.fastestvpnservice

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.requestFocus
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.press
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** LoginTV, the tab bar, help and account on a 1080p TV, through MainActivity and the stand-in server; rows open with the remote. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun account() {
        Run.server.addAccount("user@example.com", "secret1")
    }

    private fun logIn(password: String = "secret1", home: Boolean = true) {
        rule.waitForText("Welcome Back")
        rule.onNodeWithText("Email").performTextInput("user@example.com")
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Sign In").performClick()
        if (home) rule.waitForText("Disconnected")
    }

    /** Moves the focus to tab [index] (0 Home, 1 Settings, 2 Help, 3 Account), as the remote's arrows do. */
    private fun tab(index: Int) = rule.onAllNodesWithContentDescription("Navigation Icon")[index].requestFocus()

    /** The tab's centre key moves the focus to its first row; the remote's Down key then moves it [row] rows on. */
    private fun openRow(tab: Int, row: Int) {
        tab(tab)
        rule.waitForText(if (tab == 2) "Email Us" else "Logout")
        rule.press(Key.DirectionCenter)
        rule.press(Key.DirectionDown, row)
        rule.press(Key.DirectionCenter)
    }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun login_tv_stores_the_user_and_opens_home() {
        logIn()
        assertTrue(Run.prefs().loggedInState)
        assertEquals("user@example.com", Run.prefs().user?.userinfo?.email)
    }

    @Test fun empty_fields_and_a_wrong_password_show_their_messages() {
        rule.waitForText("Welcome Back")
        rule.onNodeWithText("Sign In").performClick()
        rule.waitForText("Email field is required")
        logIn("wrong-password", home = false)
        rule.waitForText("Invalid credentials")
        assertFalse(Run.prefs().loggedInState)
    }

    @Test fun each_tab_opens_its_screen() {
        logIn()
        for ((index, text) in listOf(1 to "VPN Protocols", 2 to "Email Us", 3 to "Favorite Servers", 0 to "Disconnected")) {
            tab(index)
            rule.waitForText(text)
        }
    }

    @Test fun help_tv_opens_the_pages_and_email_us_sends_a_message() {
        logIn()
        for ((row, path) in listOf("/faq", "/privacy-policy", "/terms-of-service", "/about", null).withIndex()) {
            openRow(2, row)
            if (path == null) break
            rule.waitFor(5_000) { Run.webView(rule.activity)?.let { shadowOf(it).lastLoadedUrl }?.contains(path) == true }
            back()
        }
        rule.waitForText("Send")
        rule.onNodeWithText("Send").performClick()
        rule.waitForText("The message field is required.")
        rule.onNode(hasSetTextAction()).performTextInput("Hello from the TV.")
        rule.onNodeWithText("Send").performClick()
        rule.waitForText("Your message has been sent.")
        assertEquals("Hello from the TV.", Run.server.posts("email-us").single()["message"])
    }

    @Test fun account_tv_opens_favourites_and_logs_out() {
        logIn()
        openRow(3, 0)
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Navigation Icon").fetchSemanticsNodes().isEmpty() }
        back()
        openRow(3, 1)
        rule.waitForText("Are you sure you want to logout?")
        rule.onNodeWithText("Yes").performClick()
        rule.waitForText("Welcome Back")
        assertFalse(Run.prefs().loggedInState)
        assertEquals(1, Run.server.posts("logout").size)
    }
}
