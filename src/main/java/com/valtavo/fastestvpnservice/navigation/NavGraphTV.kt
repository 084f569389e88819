/*
 * Builds the TV navigation graph as a NavHost that starts at the TV splash route and has three
 * destinations. Each destination is handed the shared NavHostController, so the screens navigate
 * within one back stack. The host's transitions are zero-length fades that keep both screens fully
 * opaque, so route changes are instant.
 */
package com.valtavo.fastestvpnservice.navigation

import androidx.activity.ComponentActivity
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.screensTV.LoginTV
import com.valtavo.fastestvpnservice.screensTV.SplashTV

@Composable
fun SetUpNavGraphTV(navHostController: NavHostController, activity: ComponentActivity) {

    NavHost(navHostController,
        startDestination =
        ScreenTV.SplashTV.route,

        enterTransition = {
            fadeIn(
                tween(
                    0
                ),
                1f
            )
        },
        exitTransition = {
            fadeOut(
                tween(
                    0
                ),
                1f
            )
        }) {
        composable(route = ScreenTV.SplashTV.route) {
            SplashTV(navHostController = navHostController)
        }
        composable(route = ScreenTV.LoginTV.route) {
            LoginTV(navHostController = navHostController)
        }
        // The bottom-bar route alone also receives the activity given to this graph.
        composable(route = ScreenTV.BottomBarTV.route) {
            CustomBottomBarTV(navController = navHostController, activity)
        }
    }
}
