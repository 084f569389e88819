package com.valtavo.fastestvpnservice.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.screensTV.SplitTunnelingTV

class BottomBarNavGraphTVSplitTunnelingContent(
    private val navHostController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        SplitTunnelingTV(navHostController = navHostController)
    }

}
