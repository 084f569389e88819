package com.valtavo.fastestvpnservice

import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.application.App
import com.wireguard.config.Config
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.OpenVPNService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.ui.VpnProfileControlActivity

/** What the settings tests share: logging in, the engines' state, the remote's keys, sheets that never idle. */
object SettingsRun {
    const val EMAIL = "user@example.com"

    /** A fresh install logs in through its login screen (on a phone reached from Welcome) and reaches Home. */
    fun ComposeTestRule.logIn(paid: Boolean = true, tv: Boolean = false) {
        Run.server.addAccount(EMAIL, "secret1")
        if (paid) Run.server.makePaid(EMAIL)
        logIn(EMAIL, "secret1", tv)
    }

    /** Settings → VPN Protocols → [title], as the user picks a protocol. */
    fun ComposeTestRule.chooseProtocol(title: String) {
        onNodeWithText("Settings").performClick()
        waitForText("VPN Protocols")
        onNodeWithText("VPN Protocols").performClick()
        waitForText(title)
        onNodeWithText(title).performClick()
    }

    /** Home's Smart Connect button connects; returns once the WireGuard engine holds a configuration. */
    fun ComposeTestRule.connectFromHome() {
        onNodeWithText("Home").performClick()
        waitForText("Select Location")
        onNodeWithText("Smart Connect").performClick()
        waitFor(15_000) { wireGuardConfig().isNotEmpty() }
    }

    /** The VPN consent already given (its first showing is ConnectJobsTest's). */
    fun freshEngines() = ShadowVpnService.setPrepareResult(null)

    /** What the WireGuard engine was last given, as wg-quick text ("" when no tunnel is up). */
    fun wireGuardConfig(): String {
        val backend = App.backend ?: return ""
        val config = backend.javaClass.getDeclaredField("currentConfig").apply { isAccessible = true }.get(backend)
        return (config as Config?)?.toWgQuickString() ?: ""
    }

    /** Where the IKEv2 and OpenVPN engines were last told to connect (the stand-ins' own state). */
    fun ikev2Gateway() = (VpnProfileControlActivity::class.java.getDeclaredField("sProfile")
        .apply { isAccessible = true }.get(null) as Bundle?)?.getString("gateway")

    fun openVpnRemote() = (OpenVPNService::class.java.getDeclaredField("mProfile")
        .apply { isAccessible = true }.get(null) as VpnProfile?)?.let { "${it.mServerName}:${it.mServerPort}" }

    /** One press of the remote's [key], to the window in front (a sheet, when one is open), then a second of frames. */
    fun ComposeTestRule.press(key: Key, times: Int = 1) = repeat(times) {
        onAllNodes(isRoot()).onLast().performKeyInput { pressKey(key) }
        var frames = 0
        stepUntil("a second") { ++frames == 10 }
    }

    /**
     * With the clock advanced by hand (mainClock.autoAdvance = false: the theme, language and TV sheets write state
     * while composing, so the screen is never idle), runs frames and the main looper until [text] shows.
     */
    fun ComposeTestRule.stepUntil(text: String) =
        stepUntil("\"$text\" to show") { onAllNodes(hasText(text, substring = true), true).fetchSemanticsNodes().isNotEmpty() }

    fun ComposeTestRule.stepUntil(what: String, done: () -> Boolean) {
        repeat(150) {
            mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("waited in vain for $what")
    }
}
