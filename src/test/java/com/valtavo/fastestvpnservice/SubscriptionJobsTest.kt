package com.valtavo.fastestvpnservice

import android.util.Base64
import androidx.compose.ui.semantics.SemanticsProperties.ProgressBarRangeInfo
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.stubs.store.PlayBillingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Subscription lists the plans (`products` and the Play Store's details); a purchase ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun logIn() {
        Run.server.addAccount("user@example.com", "secret1")
        rule.logIn("user@example.com", "secret1")
    }

    private fun pickPlan(title: String) {
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        rule.onNodeWithText(title).performClick()
    }

    @Test fun connect_on_a_free_account_opens_the_plans_and_a_purchase_ends_unpaid() {
        rule.onNode(hasContentDescription("Home Map") and hasClickAction()).performClick()
        rule.waitForText("Unlimited bandwidth")
        pickPlan("5 Years")
        rule.onNodeWithText("$60.00").assertExists()
        rule.onNodeWithText("Subscribe").performClick()
        Run.purchaseScreens()
        assertThrows(ComposeTimeoutException::class.java) {
            rule.waitFor(3_000) { Run.server.posts("create-subscription").isNotEmpty() }
        }
        rule.onNodeWithText("Upgrade Account").assertExists()
        assertEquals(AppEnum.FREE.key, Run.prefs().product?.identifier)
    }

    @Test fun a_paid_purchase_reaches_create_subscription_which_refuses_it() {
        rule.onNodeWithText("Account").performClick()
        rule.onNodeWithText("Upgrade Subscription").performClick()
        rule.waitForText("Unlimited bandwidth")
        pickPlan("1 Year")
        PlayBillingService.payNextPurchase()
        rule.onNodeWithText("Subscribe").performClick()
        Run.purchaseScreens()
        rule.waitFor(15_000) { Run.server.posts("create-subscription").isNotEmpty() }
        rule.waitForIdle()
        rule.waitUntil(15_000) { rule.onAllNodes(keyIsDefined(ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty() }
        val sent = Run.server.posts("create-subscription").single()
        val receipt = JSONObject(String(Base64.decode(sent["receipt_data"], Base64.DEFAULT)))
        assertEquals("fastestvpn_1_year", sent["productId"])
        assertEquals(receipt.getString("orderId"), sent["transaction_id"])
        assertEquals(rule.activity.packageName, receipt.getString("packageName"))
        assertEquals(AppEnum.FREE.key, Run.prefs().product?.identifier)
    }
}
