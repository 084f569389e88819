package com.valtavo.fastestvpnservice.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.helpScreensAll.About

internal class BottomBarNavGraphAboutContent(
    private val navHostController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        About(navHostController)

    }
}
