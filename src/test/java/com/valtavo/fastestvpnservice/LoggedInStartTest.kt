package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import org.junit.Assert.assertEquals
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
            rule.waitFor(15_000) { serverListViewModelSplash.liveDataAllServers.value.isNotEmpty() } // pinged
        }
        Run.prefs().saveServerData(arrayListOf())
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.mainClock.advanceTimeBy(5_000)
            rule.waitForText("Select Location")
            // the servers call's answer is stored, then the chosen protocol's 7 servers are pinged
            val servers = serverListViewModelSplash
            rule.waitFor(15_000) { servers.liveDataAllServers.value.isNotEmpty() }
            // every server of stubs/server/servers.json stays stored, but those found down when no more than 3 are
            val dropped = if (servers.isDownServers.value) 0 else 7 - servers.liveDataAllServers.value.size
            assertEquals("pings ${servers.liveDataAllServers.value.map { it.ping }}",
                28 - dropped, Run.prefs().serverData.sumOf { it.servers!!.size })
        }
    }
}
