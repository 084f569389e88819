package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P1, logged in: a later start of the program loads the servers and opens the bottom-bar Home. */
@RunWith(RobolectricTestRunner::class)
class LoggedInStartTest {
    val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Test fun p1_logged_in_start_loads_servers_and_opens_home() {
        Run.server.addAccount("user@example.com", "secret1")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logIn("user@example.com", "secret1")
        }
        Run.prefs().saveServerData(arrayListOf())
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.mainClock.advanceTimeBy(5_000)
            rule.waitForText("Select Location")
            // every server of stubs/server/servers.json, stored when the servers call answers
            rule.waitUntil(15_000) { Run.prefs().serverData.sumOf { it.servers!!.size } == 28 }
        }
    }
}
