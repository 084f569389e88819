package com.valtavo.fastestvpnservice

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.valtavo.fastestvpnservice.SettingsRun.EMAIL
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.SettingsRun.logIn
import com.valtavo.fastestvpnservice.services.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages and tokens, handed to the service as Firebase hands them over (its intents). */
@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun deliver(intent: Intent) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().handleIntent(intent)

    private fun message(vararg extras: Pair<String, String>) = Intent("com.google.android.c2dm.intent.RECEIVE").apply {
        extras.forEach { putExtra(it.first, it.second) }
    }

    private fun token(token: String) = deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))

    @Test fun a_notification_message_shows_its_notification_a_data_message_none() {
        deliver(message("gcm.n.e" to "1", "gcm.n.title" to "New servers", "gcm.n.body" to "Tokyo is live"))
        deliver(message("body" to "data only"))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("New servers: Tokyo is live"), shown.map {
            "${it.extras.getString("android.title")}: ${it.extras.getString("android.text")}"
        })
    }

    @Test fun a_new_token_is_stored_and_sent_with_fcm_once_logged_in() {
        token("token-1")
        assertEquals("token-1", Run.prefs().fcmToken)
        assertTrue(Run.server.posts("fcm").isEmpty())
        rule.logIn(paid = false)
        token("token-2")
        rule.waitFor(15_000) { Run.server.fcmToken(EMAIL) == "token-2" }
        assertEquals("token-2", Run.prefs().fcmToken)
    }
}
