package com.valtavo.fastestvpnservice.navigation

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Settings

internal class BottomBarNavGraphSettingsContent(
    private val navHostController: NavHostController,
    private val activity: ComponentActivity,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Settings(navHostController, activity)
    }

}
