/*
 * Builds the TV settings screen in Compose: a title, then a vertically scrolling column of rows
 * for protocols, smart connect, ad blocking, split tunneling, notifications, appearance and
 * language. Four focus requesters are created once and passed to the first rows so D-pad focus can
 * be moved between them. The first requester gets focus when the shared navigation flag
 * isSettingsScreenPressed is set. The screen title is held in a remembered state that the language
 * row rewrites through setSettingsString. On API levels below 33 the header reads that state back
 * through getSettingsString, so picking a language changes the title.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.app.Activity
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingsTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val focusRequester1 = remember { FocusRequester() }
    val focusRequester2 = remember { FocusRequester() }
    val focusRequester3 = remember { FocusRequester() }
    val focusRequester4 = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    // The factory lambda runs only when no HomeViewModel exists yet for the current owner, so
    // later recompositions reuse the first instance, along with the context and coroutine scope it
    // was built with.
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }
    // This is not remembered, so a new helper is built on every recomposition; only the ad block
    // switch row uses it.
    val vpnHelper =  VPNConnectionsUtil(context,activityGlobal,homeViewModel)
    // Remembered so the title survives recompositions; it starts as the settings string resolved
    // at first composition and changes only through setSettingsString.
    val screenTitle = remember { mutableStateOf(context.getString(R.string.settings)) }
    BasePreferenceHelper(context)
    // Move focus to the first settings row when the screen was opened from the bottom bar
    if (com.valtavo.fastestvpnservice.navigation.isSettingsScreenPressed.value)
    {
        // Keyed on Unit, so the focus request is launched once while this branch stays in
        // composition, not on each recomposition.
        LaunchedEffect(Unit){
            focusRequester1.requestFocus()
        }
        // Clearing the shared flag during composition means later recompositions skip this branch,
        // so focus is forced to the first row only once per press.
        com.valtavo.fastestvpnservice.navigation.isSettingsScreenPressed.value=false

    }
    navHostController.currentBackStackEntryAsState()
    BackHandler(enabled = false) {
        if (com.valtavo.fastestvpnservice.navigation.isSecondItemFocused.value) {
            navHostController.popBackStack()
            com.valtavo.fastestvpnservice.navigation.isFirstItemPressed.value = true
        }
        else {
            com.valtavo.fastestvpnservice.navigation.isSecondItemPressed.value = true
        }
    }
    // Providing null turns off the overscroll effect for the scrolling column inside.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {

        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(horizontal = 0.dp, vertical = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Precondition: the hosting view's context must be an Activity, otherwise this cast
            // throws.
            val activity = LocalView.current.context as Activity
            val window = activity.window

            val backgroundColor = Color.Transparent
            // Both system bars are set transparent each time this box composes, so the screen
            // background shows behind them.
            window.statusBarColor = backgroundColor.toArgb()
            window.navigationBarColor = backgroundColor.toArgb()
         Column(
             modifier = Modifier
                 .padding(start = 16.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                 .fillMaxSize()
                 .verticalScroll(rememberScrollState())
                 .background(Color.Transparent),
             verticalArrangement = Arrangement.Top,
             horizontalAlignment = Alignment.Start
         ) {
             // On API 33 and above the title always comes from resources; below that it comes from
             // screenTitle, which the language row updates.
             AddTextSettingsTV(
                 if (Build.VERSION.SDK_INT >= 33) context.getString(R.string.settings) else getSettingsString(
                     screenTitle
                 ),
                 backgroundColor = Color.Transparent,
                 textColor = MaterialTheme.colorScheme.primary,
                 style = MaterialTheme.typography.headlineLarge.copy(fontSize = 28.sp)
             )
             Spacer(modifier = Modifier.height(22.dp))
             // Adjacent rows share requesters: 2 is shared with smart connect and 3 with the ad
             // block switch, linking their focus targets. Requester 4 is passed only to this row.
             AddRowSettingsColumnTV(
                 R.drawable.vpn_protocols3x,
                 context.getString(R.string.vpn_protocols),
                 focusRequester1,
                 focusRequester2,
                 navHostController,
                 focusRequester4
             )

             AddRowSettingsSmartTV(
                 R.drawable.smart_connect3x,
                 context.getString(R.string.smart_connect),
                 true, false,
                 navHostController,
                 focusRequester2,
                 focusRequester3
             )
            AddRowSwitchTV(R.drawable.adblock3x, context.getString(R.string.adblock), focusRequester3,vpnHelper)
            AddRowSettingsTV(
                R.drawable.split_tunneling3x, context.getString(R.string.split_tunneling),
                onClick = {
                    navHostController.navigate(ScreenTV.SplitTunnelingTV.route)
                }
            )
             AddRowSettingsTV(
                 R.drawable.notification3x, context.getString(R.string.notifcation),
                 onClick = {
                     navHostController.navigate(ScreenTV.NotificationTV.route)
                 }
             )
            AddRowDarkLightThemeTV(Icons.Default.DarkMode,
                context.getString(
                    R.string.appearance
                ))
             // The callback's string becomes the new screen title, which the header shows on
             // devices below API 33.
             AddLanguageTV(R.drawable.language2x, context.getString(R.string.language), changeLanguage = {
                 setSettingsString(screenTitle, it)
             })

        }

        }
    }
}
/**
 * Returns the title currently held in the state; the header calls it only on API levels below 33,
 * and reading it there makes the header recompose when the title changes.
 */
private fun getSettingsString(mutableStateOf: MutableState<String>): String {
    return mutableStateOf.value
}
/**
 * Writes a new title into the state, which recomposes any composable that has read it, such as the
 * header on older API levels.
 */
private fun setSettingsString(mutableStateOf: MutableState<String>, str: String) {
    mutableStateOf.value = str
}
