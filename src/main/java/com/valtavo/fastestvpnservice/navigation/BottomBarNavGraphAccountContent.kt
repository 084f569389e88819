package com.valtavo.fastestvpnservice.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Account

internal class BottomBarNavGraphAccountContent(
    private val navHostController: NavHostController,
    private val settingsNavHostController: NavHostController,

    ) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Account(navHostController, settingsNavHostController)

    }

}
