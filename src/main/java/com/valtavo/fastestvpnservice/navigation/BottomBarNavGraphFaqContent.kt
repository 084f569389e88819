package com.valtavo.fastestvpnservice.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.helpScreensAll.FAQ

internal class BottomBarNavGraphFaqContent(
    private val navHostController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        FAQ(navHostController)
    }
}
