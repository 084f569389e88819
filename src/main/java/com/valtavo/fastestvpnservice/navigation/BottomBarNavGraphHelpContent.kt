package com.valtavo.fastestvpnservice.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Help

internal class BottomBarNavGraphHelpContent(
    private val navHostController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Help(navHostController)
    }
}
