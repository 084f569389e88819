/*
 * Builds the phone app's top-level navigation graph. It is a NavHost that opens on the splash
 * route and maps each Screen route to its composable screen. Every screen receives the same
 * NavHostController, so navigation from any of them stays within this one host and back stack. The
 * host's default transitions are set to zero-length fades. A separate slide-and-fade enter
 * transition is defined at file level.
 */
package com.valtavo.fastestvpnservice.navigation

import androidx.activity.ComponentActivity
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.screens.BottomBarMainScreen
import com.valtavo.fastestvpnservice.screens.ForgotPassword
import com.valtavo.fastestvpnservice.screens.Login
import com.valtavo.fastestvpnservice.screens.SignUp
import com.valtavo.fastestvpnservice.screens.Splash
import com.valtavo.fastestvpnservice.screens.Started
import com.valtavo.fastestvpnservice.screens.helpScreensAll.TermsAndConditions

/**
 * Slides content down from one full height above its resting position over 500 ms at constant
 * speed; plus makes the fade-in run at the same time.
 */
val navigationAnimation: EnterTransition =
    slideInVertically(
        animationSpec = tween(500, easing = LinearEasing),
        initialOffsetY = { -it }
    ).plus(fadeIn())

@Composable
fun SetUpNavGraph(navHostController: NavHostController, activity: ComponentActivity) {
    // The enter fade starts at alpha 1f and the exit fade ends at alpha 1f, both with 0 ms tweens.
    // Incoming and outgoing screens therefore stay fully opaque, and route changes show no visible
    // animation.
    NavHost(navHostController,
        startDestination =
        Screen.Splash.route,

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
        composable(route = Screen.Splash.route) {
            Splash(navHostController = navHostController)
        }
        composable(route = Screen.Login.route) {
            Login(navHostController = navHostController)
        }
        composable(route = Screen.SignUp.route) {
            SignUp(navController = navHostController)
        }
        composable(route = Screen.ForgotPassword.route) {
            ForgotPassword(navHostController = navHostController)
        }
        composable(route = Screen.Started.route) {
            Started(navHostController = navHostController)
        }
        // Only the main bottom-bar screen also gets the hosting activity, passed through from this
        // function's caller.
        composable(route = Screen.BottomBarMainScreen.route) {
            BottomBarMainScreen(navController = navHostController, activity)
        }
        composable(route = Screen.TermsAndConditions.route) {
            // This entry passes isFromStart = true when the terms screen is reached through this
            // top-level graph.
            TermsAndConditions(navHostController = navHostController, isFromStart = true)
        }
    }
}
