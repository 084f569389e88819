package com.valtavo.fastestvpnservice

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Notifications, help pages, customer support and email us, on a phone. */
@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun logIn() {
        Run.server.addAccount("user@example.com", "secret1")
        rule.logIn("user@example.com", "secret1")
    }

    private fun open(tab: String, row: String) {
        rule.onNodeWithText(tab).performClick()
        rule.waitForText(row)
        rule.onNodeWithText(row).performClick()
    }

    private fun webUrl() = Run.webView(rule.activity)?.let { shadowOf(it).lastLoadedUrl }

    @Test fun notifications_list_the_servers_notifications() {
        open("Settings", "Notifications")
        rule.waitForText("New servers in Asia")
        rule.onNodeWithText("Welcome to FastestVPN").assertExists()
    }

    @Test fun help_pages_open_their_addresses_and_back_returns_to_help() {
        rule.onNodeWithText("Help").performClick()
        for ((row, path) in listOf("FAQ" to "/faq", "Privacy Policy" to "/privacy-policy",
                "Terms & Conditions" to "/terms-of-service", "About FastestVPN" to "/about")) {
            rule.waitForText("Customer Support")
            rule.onNodeWithText(row).performClick()
            rule.waitFor(5_000) { webUrl()?.contains(path) == true }
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        }
        rule.waitForText("Customer Support")
    }

    @Test fun customer_support_opens_the_chat_and_a_chosen_file_reaches_it() {
        open("Help", "Customer Support")
        rule.waitFor(5_000) { webUrl()?.contains("email=user@example.com") == true }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
        }
        val chosen = ArrayList<Array<Uri>?>()
        fun choose(resultCode: Int, data: Intent?) = rule.runOnUiThread {
            val web = Run.webView(rule.activity)!!
            shadowOf(web).webChromeClient.onShowFileChooser(web, { chosen.add(it) }, params)
            val started = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(started.intent, resultCode, data)
        }
        choose(Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/report.png")))
        choose(Activity.RESULT_CANCELED, null)
        choose(Activity.RESULT_OK, null) // a picker that answers OK without a file
        assertEquals(listOf("content://files/report.png"), chosen[0]?.map { it.toString() })
        assertNull(chosen[1])
        assertNull(chosen[2])
        rule.runOnUiThread { // a long-pressed link that no app on the device opens
            val web = Run.webView(rule.activity)!!
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/guide"))
            shadowOf(rule.activity.application).checkActivities(true)
            shadowOf(web).onLongClickListener.onLongClick(web)
        }
    }

    @Test fun email_us_asks_for_a_message_then_sends_it() {
        open("Help", "Email Us")
        rule.waitForText("Submit")
        rule.onNodeWithText("Submit").performClick()
        rule.waitForText("Message field is required")
        rule.onNodeWithText("Message").performTextInput("The app is fast.")
        rule.onNodeWithText("Submit").performClick()
        rule.waitForText("Your message has been sent.")
        assertEquals("The app is fast.", Run.server.posts("email-us").single()["message"])
    }
}
