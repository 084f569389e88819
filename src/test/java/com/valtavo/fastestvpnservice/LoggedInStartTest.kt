package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.waitFor
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logged in: a later start of the program loads the servers and opens the bottom-bar Home. */
@RunWith(RobolectricTestRunner::class)
class LoggedInStartTest {
    val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Test fun logged_in_start_loads_servers_and_opens_home() {
        Run.server.addAccount("user@example.com", "secret1")
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.logIn("user@example.com", "secret1")
            rule.waitFor(15_000) { serverListViewModelSplash.liveDataAllServers.value.isNotEmpty() } // pinged
        }
        Run.prefs().saveServerData(arrayListOf())
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.mainClock.advanceTimeBy(5_000)
            rule.waitForText("Select Location")
            // the servers call's answer is stored, then the chosen protocol's 7 servers are pinged: each loopback ping
            // is under 5 ms, so all 7 count as down; with more than 3 down the list shows them all and all 28 stay stored
            val servers = serverListViewModelSplash
            rule.waitFor(15_000) { servers.liveDataAllServers.value.isNotEmpty() }
            val pings = "pings ${servers.liveDataAllServers.value.map { it.ping }}"
            assertTrue(pings, servers.isDownServers.value)
            assertEquals(pings, 7, servers.liveDataAllServers.value.size)
            assertEquals(28, Run.prefs().serverData.sumOf { it.servers!!.size })
        }
    }
}
