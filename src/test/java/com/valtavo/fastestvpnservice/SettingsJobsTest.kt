package com.valtavo.fastestvpnservice

import android.app.Activity
import android.app.LocaleManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.chooseProtocol
import com.valtavo.fastestvpnservice.SettingsRun.connectFromHome
import com.valtavo.fastestvpnservice.SettingsRun.logIn
import com.valtavo.fastestvpnservice.SettingsRun.stepUntil
import com.valtavo.fastestvpnservice.SettingsRun.wireGuardConfig
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Settings on a phone, through MainActivity against the stand-in server (a paid account: makePaid). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun device() = SettingsRun.freshEngines()

    private fun switchOf(text: String) = rule.onNode(isToggleable() and hasAnySibling(hasText(text)))

    private fun openSettings() {
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("VPN Protocols")
    }

    @Test fun choices_are_stored_shown_after_recreation_and_used() {
        rule.logIn()
        rule.chooseProtocol("WireGuard")
        rule.onNodeWithText("Smart Connect").performClick()
        rule.waitForText("Recently")
        rule.onNodeWithText("Recently").performClick()
        switchOf("Ad Block").performClick()
        switchOf("Launch on startup").performClick()
        val ask = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(rule.activity).receiveResult(ask, Activity.RESULT_OK, null)

        rule.activityRule.scenario.recreate()
        rule.waitForText("VPN Protocols")
        rule.onNodeWithText("WireGuard").assertExists()
        switchOf("Ad Block").assertIsOn()
        switchOf("Launch on startup").assertIsOn()
        assertEquals("Recently Connected", Run.prefs().smartList)

        rule.connectFromHome()
        rule.onNodeWithText("Recently").assertExists()
        assertTrue(wireGuardConfig().contains("DNS = 10.8.8.8"))
    }

    @Test fun any_specific_location_becomes_homes_smart_server() {
        rule.logIn()
        openSettings()
        rule.onNodeWithText("Smart Connect").performClick()
        rule.waitForText("Any Specific")
        rule.onNodeWithText("Any Specific").performClick()
        val servers = hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.CollectionInfo))
        rule.waitUntil(15_000) { rule.onAllNodes(servers).fetchSemanticsNodes().size > 1 }
        // the rows draw nothing, so have no size, while the servers' flags are missing (issue 6): click by action
        rule.onAllNodes(servers)[1].performSemanticsAction(SemanticsActions.OnClick)
        val chosen = Run.prefs().smartServerObject
        assertEquals("Any Specific Location", Run.prefs().smartList)
        rule.onNodeWithText("Home").performClick()
        rule.waitForText("Select Location")
        rule.onNodeWithText("Any Specific").assertExists()
        rule.onNodeWithText(chosen.server_name!!).assertExists()
    }

    @Test fun language_sets_the_app_locale_and_fetches_the_servers_again() {
        rule.logIn()
        openSettings()
        Run.prefs().saveServerData(arrayListOf())
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Language").performClick()
        rule.stepUntil("Deutsch")
        rule.onNodeWithText("Deutsch").performClick()
        rule.stepUntil("the servers") { Run.prefs().serverData.isNotEmpty() }
        assertEquals("de", Run.prefs().language)
        assertEquals("de", rule.activity.getSystemService(LocaleManager::class.java).applicationLocales.toLanguageTags())
    }

    @Test fun theme_is_kept_across_a_restart() {
        rule.logIn()
        openSettings()
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Appearance").performClick()
        rule.stepUntil("Dark Mode")
        rule.onNodeWithText("Dark Mode").performClick()
        rule.stepUntil("Language")
        assertTrue(isDarkTheme.value)

        isDarkTheme.value = false
        rule.activityRule.scenario.recreate()
        rule.stepUntil("Appearance")
        assertTrue(isDarkTheme.value)
        rule.onNodeWithText("Appearance").performClick()
        rule.stepUntil("Dark Mode")
        rule.onNode(isSelectable() and hasText("Dark Mode")).assertIsSelected()
    }
}
