package com.valtavo.fastestvpnservice.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.helpScreensAll.PrivacyPolicy

internal class BottomBarNavGraphPrivacyPolicyContent(
    private val navHostController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PrivacyPolicy(navHostController)

    }
}
