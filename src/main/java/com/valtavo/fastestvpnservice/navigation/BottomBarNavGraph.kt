/*
 * Builds the navigation host for the bottom bar: a single NavHost driven by navHostController that
 * opens on the Home route and maps each bottom tab and each secondary route to the screen it
 * shows. Every destination receives the same navHostController, so navigation from any screen
 * stays within this graph. settingsNavHostController reaches only Home and Account, and the
 * activity reaches only Home, Settings, Subscription and CustomerSupport. Settings, Help, Account
 * and the five info screens get their content from builder functions, whose results are called
 * with the destination's scope and back stack entry.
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
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.screens.ServerList
import com.valtavo.fastestvpnservice.screens.accountScreensAll.FavoriteServers
import com.valtavo.fastestvpnservice.screens.accountScreensAll.SubscriptionScreen
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Home
import com.valtavo.fastestvpnservice.screens.helpScreensAll.CustomerSupport
import com.valtavo.fastestvpnservice.screens.helpScreensAll.EmailUsScreen
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.AutoConnectScreen
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.Notifications
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.SplitTunneling

/**
 * Every destination lambda captures the three parameters, so a destination always uses the
 * controllers and activity passed to the latest composition.
 */
@Composable
fun BottomBarNavGraph(
    navHostController: NavHostController,
    settingsNavHostController: NavHostController,
    activity: ComponentActivity,
) {
    // Both transitions also hold alpha at 1f at the start and the end, so no fade would show even
    // if the tween duration were raised. startDestination must equal one of the routes registered
    // below, and it does: Home.
    NavHost(
        navController = navHostController,
        startDestination = BottomBarScreen.Home.route,
        // Zero-length fades keep screen switches instant
        enterTransition = { fadeIn(animationSpec = tween(0), initialAlpha = 1f) },
        exitTransition = { fadeOut(animationSpec = tween(0), targetAlpha = 1f) },
    ) {
        composable(route = BottomBarScreen.Home.route) {
            Home(navHostController, activity,settingsNavHostController)
        }
        composable(route = BottomBarScreen.Settings.route) {
            // Inside composable, this is the AnimatedContentScope and it is the NavBackStackEntry.
            // The builder's result is invoked with both, the same as the Help, Account, FAQ,
            // privacy, terms, about and change-password entries.
            BottomBarNavGraphSettingsContent(navHostController, activity)(this, it)
        }
        composable(route = BottomBarScreen.Help.route) {
            BottomBarNavGraphHelpContent(navHostController)(this, it)
        }
        composable(route = BottomBarScreen.Account.route) {
            // Account is the only destination besides Home that also receives
            // settingsNavHostController.
            BottomBarNavGraphAccountContent(navHostController,settingsNavHostController)(this, it)
        }
        composable(route = Screen.FAQ.route) {
            BottomBarNavGraphFaqContent(navHostController)(this, it)
        }
        composable(route = Screen.PrivacyPolicy.route) {
            BottomBarNavGraphPrivacyPolicyContent(navHostController)(this, it)
        }
        composable(route = Screen.TermsAndConditions.route) {
            BottomBarNavGraphTermsContent(navHostController)(this, it)
        }
        composable(route = Screen.About.route) {
            BottomBarNavGraphAboutContent(navHostController)(this, it)
        }
        composable(route = Screen.ChangePassword.route) {
            BottomBarNavGraphChangePasswordContent(navHostController)(this, it)
        }
        composable(route = Screen.ServerList.route) {
            // Of all the destinations, only ServerList is given a literal argument.
            ServerList(navHostController, false)
        }
        composable(route = Screen.Notifications.route) {
            Notifications(navHostController)
        }
        composable(route = Screen.SplitTunneling.route) {
            SplitTunneling(navHostController)
        }
        composable(route = Screen.FavoriteServers.route) {
            FavoriteServers(navHostController)
        }
        composable(route = Screen.Subscription.route) {
            SubscriptionScreen(navHostController,activity)
        }
        composable(route = Screen.CustomerSupport.route) {
            CustomerSupport(navHostController,activity)
        }
        composable(route = Screen.EmailUs.route) {
            EmailUsScreen(navHostController)
        }
        composable(route = Screen.AutoConnect.route) {
            AutoConnectScreen(navHostController)
        }
    }
}
