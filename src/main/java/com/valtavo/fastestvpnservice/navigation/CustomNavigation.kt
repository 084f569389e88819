/*
 * Navigates to a bottom-bar screen, popping back to the graph's start destination and saving the
 * popped screens' state.
 */
package com.valtavo.fastestvpnservice.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen

fun customNavigation(
    navHostController: NavHostController,
    screen: BottomBarScreen
) {
    navHostController.navigate(screen.route) {
        popUpTo(navHostController.graph.findStartDestination().id) {
            saveState = true

        }

        // Reselecting the tab already on top reuses it rather than stacking a copy.
        launchSingleTop = true
    }
}
