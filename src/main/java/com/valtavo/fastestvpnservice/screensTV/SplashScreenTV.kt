/*
 * Draws the TV splash screen and decides where the app goes next, based on the logged-in flag
 * stored in preferences. When the user is logged out, it drops the splash and opens the TV login
 * route straight away. When logged in, it creates three view models and stores them in top-level
 * variables so other screens can reach them. It starts a server data request, waits, and then
 * replaces the splash with the bottom-bar route. While it waits, it fills server state from the
 * cached list if the live list is still empty.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.annotation.SuppressLint
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay

/**
 * Assigned only on the logged-in path, so any reader must check isInitialized first, as the
 * launched effect does.
 */
lateinit var splashViewModelSplash: SplashViewModel
var serversListGlobalTV = arrayListOf<ServerDataGlobal>()
@SuppressLint("SuspiciousIndentation")
@Composable
fun SplashTV(
    navHostController: NavHostController,
) {
    val context= LocalContext.current
    // Supplies both the logged-in flag and the cached server list used further down.
    val basePreferenceHelper=BasePreferenceHelper(context)
    Box(
        modifier = Modifier
            .paint(
                painter = if (isDarkTheme.value) painterResource(id = R.drawable.bg_app) else painterResource(id = R.drawable.bg_app_light),
                contentScale = ContentScale.FillBounds
            )
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,


    ) {
        Image(
            painter = painterResource(id = R.drawable.fastestapp_logo3x),
            contentDescription = "FastestVPN",

            modifier = Modifier.width(146.dp).height(199.dp).align(Alignment.Center)
        )

        Image(
            painter = painterResource(id = R.drawable.fastestvpn_name3),
            contentDescription = "FastestVPN Name",
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 50.dp).width(202.dp).height(28.dp)
        )


        Row (modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(50.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
        }

    val isLoggedIn=basePreferenceHelper.loggedInState
    var time=1000L
    if (isLoggedIn){
        // The view model instances are assigned in this order because the search list view model
        // takes the other two as constructor arguments.
        splashViewModelSplash = viewModel(factory = viewModelFactory {
            initializer {
                SplashViewModel(context)
            }
        })
        // Scoped to the hosting activity rather than the default owner, so later screens asking
        // the activity get this same instance.
        serverListViewModelSplash = viewModel(LocalActivity.current as ComponentActivity, factory = viewModelFactory {
            initializer {
                ServerListViewModel(context)
            }
        })
        searchListViewModelSplash = viewModel(factory = viewModelFactory {
            initializer {
                SearchListViewModel(context, serverListViewModelSplash,splashViewModelSplash)
            }
        })
        // Only the logged-in branch reaches the delay, so it waits 2500 ms before leaving the
        // splash.
        time=2500
    }
        // A constant key means the effect runs once when the splash enters composition, not again
        // on recompositions.
        LaunchedEffect(key1 = true) {
            if (!isLoggedIn){
                // Popping first removes the splash from the back stack, so Back from the next
                // screen does not return here.
                navHostController.popBackStack()
                navHostController.navigate(ScreenTV.LoginTV.route)
            }else{

                if(::splashViewModelSplash.isInitialized) {
                    splashViewModelSplash.serverDataApi()
                }

                // The delay suspends only this coroutine, so the screen keeps recomposing and the
                // cache fallback below can run during the wait.
                delay(time)
                navHostController.popBackStack()
                navHostController.navigate(ScreenTV.BottomBarTV.route)

            }

        }

    if (isLoggedIn) {
        // Reading the flow through collectAsState makes this block run again on every emission.
        val finalServerListData = serverListViewModelSplash.liveDataGetServersGlobal.collectAsState().value

        val snapshotList: ArrayList<ServerData> = basePreferenceHelper.serverData
        // Fall back to the cached server data while no server list has been loaded yet
        if (finalServerListData.isNullOrEmpty() && snapshotList.size>0){
            // These calls sit directly in the composable body rather than in an effect. For
            // example, with an empty live list and three cached entries, all five setters run on
            // each recomposition until the live list becomes non-empty.
            serverListViewModelSplash.setCountryDataTV()
            splashViewModelSplash.setRecommendedServer()
            splashViewModelSplash.setRecentlyServer()
            splashViewModelSplash.setServerObject()
            splashViewModelSplash.setSmartServerObject()
        }
    }

    }
}
