package com.valtavo.fastestvpnservice

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.valtavo.fastestvpnservice.SettingsRun.logIn
import com.valtavo.fastestvpnservice.SettingsRun.press
import com.valtavo.fastestvpnservice.SettingsRun.stepUntil
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.navigation.isSecondItemFocused
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings on a TV, driven by the D-pad through MainActivity (a paid account: makePaid). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SettingsTvTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    /** From Home's first row to the Settings tab, whose centre key moves the focus to the first row. */
    private fun openSettings() {
        rule.mainClock.advanceTimeBy(3_000)
        rule.press(Key.DirectionDown, 3)
        rule.press(Key.DirectionRight)
        repeat(3) { if (!isSecondItemFocused.value) rule.press(Key.DirectionLeft) }
        rule.press(Key.DirectionCenter)
        rule.mainClock.autoAdvance = false
    }

    @Test fun rows_chosen_with_the_d_pad_are_stored_and_used() {
        rule.logIn(tv = true)
        openSettings()
        rule.press(Key.DirectionCenter)
        rule.stepUntil("OpenVPN UDP")
        rule.press(Key.DirectionDown, 2)
        rule.press(Key.DirectionCenter)
        assertEquals("WireGuard", Run.prefs().protocol.full_name)

        rule.press(Key.DirectionDown)
        rule.press(Key.DirectionCenter)
        rule.stepUntil("Any Specific")
        rule.press(Key.DirectionDown)
        rule.press(Key.DirectionCenter)
        assertEquals("Recently Connected", Run.prefs().smartList)

        rule.press(Key.DirectionDown)
        rule.press(Key.DirectionCenter)
        assertTrue(Run.prefs().adBlockState)

        rule.press(Key.DirectionDown, 3)
        rule.press(Key.DirectionCenter)
        rule.stepUntil("Dark Mode")
        rule.press(Key.DirectionDown, 2)
        rule.press(Key.DirectionCenter)
        assertEquals("Dark Mode", Run.prefs().theme)
        assertTrue(isDarkTheme.value)

        rule.press(Key.DirectionDown)
        rule.press(Key.DirectionCenter)
        rule.stepUntil("Deutsch")
        rule.press(Key.DirectionDown, 4)
        rule.press(Key.DirectionCenter)
        assertEquals("de", Run.prefs().language)
        rule.onNodeWithText("WireGuard").assertExists()
    }

    @Test fun split_tunnelling_on_a_tv() {
        Run.installApp("com.example.games", "Games")
        rule.logIn(tv = true)
        openSettings()
        rule.press(Key.DirectionDown, 3)
        rule.press(Key.DirectionCenter)
        rule.stepUntil("Only selected apps use the VPN")
        rule.press(Key.DirectionDown)
        rule.press(Key.DirectionCenter)
        rule.stepUntil("Games")
        rule.press(Key.DirectionDown, 2)
        rule.press(Key.DirectionCenter)
        assertEquals("Only selected apps use the VPN", Run.prefs().splitPosition)
        assertEquals("[com.example.games]", Run.prefs().splitTunneledApps)
    }
}
