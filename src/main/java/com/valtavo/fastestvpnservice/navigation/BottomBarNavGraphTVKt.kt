/*
 * Builds the TV navigation graph: a NavHost on the main controller that maps each bottom-bar route
 * and each ScreenTV route to its screen, opening on Home. Every screen gets the main controller so
 * it can move between these routes; Home and Account also get a second, settings controller, which
 * is only passed along here.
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

import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.screensTV.HomeTV
import com.valtavo.fastestvpnservice.screensTV.SettingsTV
import com.valtavo.fastestvpnservice.screensTV.HelpTV
import com.valtavo.fastestvpnservice.screensTV.AccountTV
import com.valtavo.fastestvpnservice.screensTV.ServerListTV
import com.valtavo.fastestvpnservice.screensTV.helpScreensAll.TermsAndConditionsTV
import com.valtavo.fastestvpnservice.screensTV.helpScreensAll.AboutTV
import com.valtavo.fastestvpnservice.screensTV.settingsScreenAll.AnySpecificScreenTV
import com.valtavo.fastestvpnservice.screensTV.helpScreensAll.EmailUsScreenTV
import com.valtavo.fastestvpnservice.screensTV.accountScreensAll.FavoriteServersTV

@Composable
fun BottomBarNavGraphTV(
    navHostController: NavHostController,
    settingsNavHostController: NavHostController,
    activity: ComponentActivity
) {
    // Both transitions use tween(0, 0) with alpha held at 1f. Nothing actually fades, so one
    // screen replaces the other at once.
    NavHost(
        navController = navHostController,
        startDestination = BottomBarScreen.Home.route,

        enterTransition = {
            fadeIn(animationSpec = tween(0, 0), initialAlpha = 1f)
        },
        exitTransition = {
            fadeOut(animationSpec = tween(0, 0), targetAlpha = 1f)
        },

    ) {
        // This is the start destination and the only screen that receives the activity.
        composable(
            route = BottomBarScreen.Home.route
        ) {
            HomeTV(
                navHostController = navHostController,
                settingsNavHostController = settingsNavHostController,
                activity = activity
            )
        }

        composable(route = BottomBarScreen.Settings.route) {
            SettingsTV(
                navHostController = navHostController
            )
        }

        composable(route = BottomBarScreen.Help.route) {
            HelpTV(
                navHostController = navHostController
            )
        }

        // Account gets both controllers, like Home, so it can act on the settings controller as
        // well as the main graph.
        composable(route = BottomBarScreen.Account.route) {
            AccountTV(
                navHostController = navHostController,
                settingsNavHostController = settingsNavHostController
            )
        }

        // The plain screens below all receive the same main controller. Popping or navigating from
        // any of them stays inside this one NavHost.
        composable(route = ScreenTV.ServerListTV.route) {
            ServerListTV(navHostController)
        }
        // The content is built by a helper that takes the controller and returns a composable. It
        // is then called with the animated scope and the NavBackStackEntry, just as the
        // trailing-lambda form would receive them.
        composable(
            route = ScreenTV.SplitTunnelingTV.route,
            content = { BottomBarNavGraphTVSplitTunnelingContent(navHostController)(this, it) }
        )
        composable(
            route = ScreenTV.NotificationTV.route,
            content = { BottomBarNavGraphTVNotificationsContent(navHostController)(this, it) }
        )
        composable(
            route = ScreenTV.FaqTV.route,
            content = { BottomBarNavGraphTVFaqContent(navHostController)(this, it) }
        )
        composable(
            route = ScreenTV.PrivacyPolicyTV.route,
            content = { BottomBarNavGraphTVPrivacyPolicyContent(navHostController)(this, it) }
        )
        // Terms, About and Email Us are plain help screens and take only the main controller.
        composable(route = ScreenTV.TermsAndConditionsTV.route) {
            TermsAndConditionsTV(navHostController)
        }
        composable(route = ScreenTV.AboutTV.route) {
            AboutTV(navHostController)
        }
        composable(route = ScreenTV.AnySpecificScreenTV.route) {
            AnySpecificScreenTV(
                navHostController = navHostController
            )
        }

        composable(route = ScreenTV.EmailUs.route) {
            EmailUsScreenTV(navHostController)
        }
        // The favourites screen is reached through this graph's controller, not the settings
        // controller.
        composable(route = ScreenTV.FavoriteTV.route) {
            FavoriteServersTV(navHostController)
        }
    }
}
