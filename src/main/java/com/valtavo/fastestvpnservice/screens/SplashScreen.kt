/*
 * Shows a splash screen with a logo over a background that depends on the theme, then chooses
 * where to go based on the stored login state. A logged-out user is sent straight to the Started
 * screen. A logged-in user gets three view models, which are stored in top-level lateinit
 * variables so other code can reach them. A server data request starts, the screen waits three
 * seconds, and then it opens the main screen. The top-level lists hold server data shared across
 * the app. SetDataSplash reads the stored view models, so it must only run after Splash has
 * assigned them.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.BottomCenter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay

/**
 * These are assigned only by Splash on the logged-in path. Reading one earlier throws
 * UninitializedPropertyAccessException, so callers should check the is...Initialized functions
 * below first.
 */
lateinit var splashViewModelSplash : SplashViewModel
lateinit var searchListViewModelSplash : SearchListViewModel
lateinit var serverListViewModelSplash : ServerListViewModel

/**
 * These mutable lists are shared app-wide at top level, and nothing here synchronises access to
 * them.
 */
var recommendedListGlobal: ArrayList<Server> = arrayListOf()
var recommendedListFinalGlobal: List<Server> = emptyList()
val smartLocationListGlobal: ArrayList<Server> = arrayListOf()
var serversListAllGlobal : ArrayList<Server> = arrayListOf()
var serversGroupListGlobal : ArrayList<ServerDataGlobal> = arrayListOf()
var serversListGlobal : ArrayList<ServerDataGlobal> = arrayListOf()
var serversListFinalGlobal : List<ServerDataGlobal> = arrayListOf()

val smartLocationList: List<Server> = arrayListOf()

fun isSplashModelInitialized() = ::splashViewModelSplash.isInitialized
fun isServerModelInitialized () = ::serverListViewModelSplash.isInitialized
fun isSearchModelInitialized () = ::searchListViewModelSplash.isInitialized

@Composable
fun Splash(
    navHostController: NavHostController,
) {
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)

    // With no key, viewModel uses a default key based on the class name. So the SplashViewModel
    // request on the logged-in path returns this same instance from the same owner.
    val viewModel = viewModel<SplashViewModel> {
        SplashViewModel(context)
    }

    // The background painter is picked from isDarkTheme. The system bar insets padding keeps the
    // logo clear of the status and navigation bars.
    val backgroundColor = Modifier
        .paint(
            painter = painterResource(
                id = if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3
            ),
            contentScale = ContentScale.FillBounds
        )
        .fillMaxSize()
        .windowInsetsPadding(WindowInsets.systemBars)

    Box(Modifier.then(backgroundColor)) {

        // This cast requires the view's context to be an Activity. The bar colours are written
        // again on every recomposition of this Box.
        val view = LocalView.current
        val window = (view.context as Activity).window
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()

        Image(
            painter = painterResource(
                id = R.drawable.fastestapp_logo3x
            ),
            contentDescription = "FastestVPN",
            modifier = Modifier
                .width(146.dp)
                .height(199.dp)
                .align(Alignment.Center)
        )

        Image(
            painter = painterResource(
                id = R.drawable.fastestvpn_name3
            ),
            contentDescription = "FastestVPN Name",
            modifier = Modifier
                .align(BottomCenter)
                .padding(bottom = 83.dp)
                .width(202.dp)
                .height(28.dp)

        )

        Row(modifier = Modifier
            .align(BottomCenter)
            .padding(50.dp)) {

        }
    }

    val isLoggedIn = basePreferenceHelper.loggedInState
    // The logged-in path raises this to 3000 ms. The logged-out path navigates without using it.
    var splashTime = 1000L

    if (isLoggedIn){
        splashViewModelSplash = viewModel<SplashViewModel> {
            SplashViewModel(context)
        }
        // This is scoped to the activity rather than the navigation entry, so the instance
        // outlives the splash destination when it is popped.
        serverListViewModelSplash = viewModel<ServerListViewModel>(LocalActivity.current as ComponentActivity) {
            ServerListViewModel(context)
        }
        // SearchListViewModel takes the other two view models, so they must be assigned on the
        // lines above before this factory runs.
        searchListViewModelSplash = viewModel<SearchListViewModel> {
            SearchListViewModel(context, serverListViewModelSplash, splashViewModelSplash)
        }

        splashTime = 3000L
    }

    // The constant key makes this block run once when it enters the composition. Popping first
    // removes the splash screen, so Back does not return to it.
    LaunchedEffect(true) {

        if (!isLoggedIn){
            navHostController.popBackStack()
            navHostController.navigate(Screen.Started.route)
        } else{
            if (::splashViewModelSplash.isInitialized)
                splashViewModelSplash.serverDataApi()

            // The wait is fixed and does not depend on whether serverDataApi has produced data.
            delay(splashTime)

            navHostController.popBackStack()
            navHostController.navigate(Screen.BottomBarMainScreen.route)
        }
    }

    // This is gated on login because SetDataSplash reads the lateinit view models, which are only
    // assigned in that case.
    if(isLoggedIn){
        SetDataSplash(context, basePreferenceHelper)
    }
}

// Fills the server lists from stored server data while no servers have been loaded yet.
@Composable
fun SetDataSplash(context: Context, basePreferenceHelper: BasePreferenceHelper) {

    // collectAsState subscribes to the flow, so each new value recomposes this function and the
    // condition below is checked again.
    val serversListFinal = serverListViewModelSplash.liveDataGetServersGlobal.collectAsState().value
    val serverDataArrayList = basePreferenceHelper.serverData

    // For example, if the flow holds an empty list and preferences hold 5 servers, all six setters
    // run. Because they sit outside any effect, they run again on each recomposition until the
    // flow emits a non-empty list.
    if ((serversListFinal == null || serversListFinal.isEmpty()) && serverDataArrayList.size > 0){

        serverListViewModelSplash.setRecommendedSmartServers()
        serverListViewModelSplash.setCountryData()
        splashViewModelSplash.setRecommendedServer()
        splashViewModelSplash.setRecentlyServer()
        splashViewModelSplash.setServerObject()
        splashViewModelSplash.setSmartServerObject()
    }

}
