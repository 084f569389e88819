package com.valtavo.fastestvpnservice

import android.view.ViewConfiguration
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.requestFocus
import com.valtavo.fastestvpnservice.Run.logIn
import com.valtavo.fastestvpnservice.Run.onAllNodesWithTextCount
import com.valtavo.fastestvpnservice.Run.screenText
import com.valtavo.fastestvpnservice.Run.waitForText
import com.valtavo.fastestvpnservice.SettingsRun.ikev2Gateway
import com.valtavo.fastestvpnservice.SettingsRun.press
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The server list on a phone and on a TV through MainActivity, on the stand-in server's servers. */
@RunWith(RobolectricTestRunner::class)
class ServerListJobsTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    @Before fun account() {
        Run.server.addAccount("user@example.com", "secret1")
        Run.server.makePaid("user@example.com") // picking a server is for paid accounts; a free one gets Subscription
    }

    private fun openList() {
        rule.logIn("user@example.com", "secret1")
        rule.onNodeWithText("Select Location").performClick()
        rule.waitForText("Smart Location")
    }

    /** The favourite button of each row showing [name]. */
    private fun favButtons(name: String) = rule.onAllNodes(
        hasClickAction() and hasAnyChild(hasContentDescription("Server Logo")) and hasAnySibling(hasAnyDescendant(hasText(name))),
        useUnmergedTree = true
    )

    /** The rows of the Recommended page's last section, All Locations, top to bottom. */
    private fun recommendedOrder() = rule.screenText().let { it.subList(it.lastIndexOf("All Locations"), it.size) }
        .filter { it.contains(" - ") }

    @Test fun recommended_and_all_locations_list_the_servers_and_picking_one_makes_it_homes_server() {
        openList()
        // the three nearest locations of the chosen protocol (IKEv2), most popular first
        assertEquals(listOf("Germany - Frankfurt", "United States - New York", "United Kingdom - London"), recommendedOrder())
        rule.onAllNodesWithText("All Locations").onFirst().performClick()
        rule.waitForText("Streaming")
        rule.onNodeWithText("Japan - Tokyo").assertExists()
        rule.onNodeWithText("Streaming").performClick()
        rule.waitForText("United States - Los Angeles")
        rule.onNodeWithText("United States - Los Angeles").performClick()
        rule.waitForText("Connecting") // back on Home, connecting to it
        assertEquals(118, Run.prefs().serverObject?.id)
        assertEquals(118, Run.prefs().connectedServer?.id)
        assertEquals(listOf(118), Run.prefs().recentlyListId)
    }

    @Test fun search_finds_a_match_and_nothing_for_none() {
        openList()
        val search = rule.onNode(hasSetTextAction())
        search.performTextInput("Tokyo")
        rule.waitForText("Japan - Tokyo")
        search.performTextClearance()
        search.performTextInput("Atlantis")
        rule.mainClock.advanceTimeBy(1_000) // past the search's debounce
        assertEquals(0, rule.onAllNodesWithTextCount(" - "))
    }

    @Test fun sort_by_name_is_stored_and_orders_the_list() {
        openList()
        rule.onAllNodesWithContentDescription("FastestVPN").onFirst().performClick()
        rule.waitForText("Alphabetically")
        rule.onNodeWithText("Alphabetically").performClick()
        rule.waitForIdle()
        assertEquals("Alphabetically", Run.prefs().filterList)
        assertEquals(listOf("Germany - Frankfurt", "United Kingdom - London", "United States - New York"), recommendedOrder())
    }

    @Test fun two_marked_servers_show_as_favourites_and_unmarking_one_removes_it() {
        openList()
        favButtons("United Kingdom - London").onFirst().performClick()
        favButtons("United States - New York").onFirst().performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("United Kingdom - London") == 2 }
        val favourites = rule.screenText().let { it.subList(it.indexOf("Favorite Servers"), it.indexOf("Smart Location")) }
        assertEquals(listOf("United Kingdom - London", "United States - New York"), favourites.filter { it.contains(" - ") }.sorted())
        favButtons("United States - New York").onFirst().performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("United States - New York") == 1 }
        assertEquals(listOf(106), Run.prefs().serversId)
    }

    @Config(qualifiers = "w960dp-h540dp-land-television")
    @Test fun tv_server_list_shows_groups_searches_keeps_favourites_and_connects_from_one() {
        Run.server.makePaid("user@example.com") // a favourite tile connects for paid accounts: the test's own call
        rule.logIn("user@example.com", "secret1", tv = true)
        rule.press(Key.DirectionDown, 3) // the remote, from Home's connect button to its location box
        rule.press(Key.DirectionCenter)
        rule.waitForText("Double VPN")
        for (group in listOf("Top Locations", "Streaming", "P2P", "Japan - Tokyo", "United States - Los Angeles"))
            rule.onNodeWithText(group).assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("Zurich")
        rule.waitForText("Switzerland - Zurich")
        assertEquals(0, rule.onAllNodesWithTextCount("Japan - Tokyo"))
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.waitForText("Japan - Tokyo")
        // holding the remote's centre key marks a favourite (ServerItemTV: a press that outlasts the long-press timeout)
        rule.mainClock.autoAdvance = false // the key is let go while the star animates
        rule.onNodeWithText("Japan - Tokyo").requestFocus().performKeyInput { keyDown(Key.DirectionCenter) }
        rule.mainClock.advanceTimeBy(ViewConfiguration.getLongPressTimeout() + 100L)
        rule.onNodeWithText("Japan - Tokyo").performKeyInput { keyUp(Key.DirectionCenter) }
        rule.mainClock.autoAdvance = true
        rule.waitForText("Favorite Servers")
        assertEquals(2, rule.onAllNodesWithTextCount("Japan - Tokyo"))
        assertEquals(listOf(114), Run.prefs().serversId)
        rule.press(Key.DirectionDown, 5) // through the other groups to the favourite tile
        rule.press(Key.DirectionCenter)
        Run.startActivities(rule.activity)
        rule.waitForText("Connected")
        assertEquals("127.0.1.4", ikev2Gateway())
    }
}
