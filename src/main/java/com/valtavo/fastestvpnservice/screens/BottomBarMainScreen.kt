/*
 * Builds the main screen: a Scaffold with a bottom navigation bar over a tab navigation graph.
 * BottomBarMainScreen creates its own nav controller for the tabs and writes localized titles into
 * the four shared BottomBarScreen objects. It shows the bar only while the current destination is
 * one of their routes. BottomBar sizes the bar for the device type and emits one AddItem per
 * screen. AddItem turns a tap into a flag, and the following composition performs the navigation.
 * The caller's navController reaches the graph only as its settings controller.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.navigation.BottomBarNavGraph
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.utils.StaticMethods

@Composable
fun BottomBarMainScreen(navController: NavHostController, activity: ComponentActivity) {
    Log.d("test_globalvar","BottomBarMainScreen" )
    // The tabs get their own controller, separate from the navController argument, so tab switches
    // never touch the outer back stack.
    val navControllerBB = rememberNavController()

    val isBottomBarVisible = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // These titles are assigned on every composition to objects shared app-wide, so they follow
    // the strings of the current context's configuration.
    BottomBarScreen.Home.title = context.getString(R.string.home)
    BottomBarScreen.Settings.title = context.getString(R.string.settings)
    BottomBarScreen.Help.title = context.getString(R.string.help)
    BottomBarScreen.Account.title = context.getString(R.string.account)

    val screens = listOf(
        BottomBarScreen.Home ,
        BottomBarScreen.Settings,
        BottomBarScreen.Help,
        BottomBarScreen.Account
    )
    // The bottom bar is shown only while one of its own screens is displayed
    navControllerBB.addOnDestinationChangedListener { _, _, _ ->
        val bottomBarDestination = listOf(screens[0].route, screens[1].route, screens[2].route, screens[3].route)
        // A null current route is never in the list, so the bar is hidden. The same happens on any
        // destination outside the four tabs.
        isBottomBarVisible.value = navControllerBB.currentDestination?.route in bottomBarDestination
    }
    Scaffold(bottomBar = {
        if (isBottomBarVisible.value){
            // When the flag is false this lambda emits nothing, so no bar is drawn.
            BottomBar(navControllerBB, screens)
        }},

    ) {paddingValue ->
        Box(modifier = Modifier.padding(paddingValue)) {
            val view = LocalView.current
            // The cast requires the view's context to be an Activity itself; any other Context
            // type throws ClassCastException.
            val window=( view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            // The graph is hosted on navControllerBB, which the bar also observes; the outer
            // controller is handed over only for settings navigation.
            BottomBarNavGraph(navHostController = navControllerBB, settingsNavHostController = navController, activity)
        }
    }
}

@Composable
fun BottomBar(navHostController: NavHostController, screens: List<BottomBarScreen>) {
    val context = LocalContext.current

    val navBackStackEntry by navHostController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    Log.d("currentRoute -> BB ", currentDestination.toString())
    val cs = MaterialTheme.colorScheme
    // 110 dp is the phone default. The TV check runs first, so a device that counts as both TV and
    // tablet gets 90 rather than 150.
    var containerHeight = 110
    // Bar height depends on the device type
    if (StaticMethods.isTV(context)) containerHeight =
        90 else if (isTablet()) containerHeight = 150
BottomNavigation(
    modifier = Modifier
        .height(containerHeight.dp),
    backgroundColor = cs.onBackground,
    elevation = 0.dp
) {
    // Items appear in list order: Home, Settings, Help and Account.
    screens.forEach { screen ->

        AddItem(
            screen = screen,
            currentDestination = currentDestination,
            navHostController = navHostController
        )
    }
}
}

@Composable
fun RowScope.AddItem(
    screen: BottomBarScreen,
    currentDestination: NavDestination?,
    navHostController: NavHostController,
) {
    // onClick only sets this flag. Navigation happens in the composition the state change
    // triggers, where the block below runs.
    var isItemClicked by remember { mutableStateOf(false) }
    // The value is used only for the log line below.
    val currentRoute = currentRoute(navHostController)
    Log.d("currentRoute -> ", currentRoute.toString())

    if (isItemClicked) {
        // Tapping the tab already shown navigates nowhere; the flag is simply cleared.
        if (currentDestination?.route != screen.route) {
            Log.d("test_bottom_navbar","currentDestination -> " + (currentDestination?.route)+  "Screen Clicked -> " + screen.route)
            LaunchedEffect(Unit) {
                navHostController.navigate(screen.route) {
                    // Popping to the graph's start destination with saveState keeps the stack from
                    // growing as tabs alternate, and launchSingleTop stops a second copy of the
                    // same route from stacking on top. For example, Home → Help → Account leaves
                    // start plus Account rather than three entries.
                    popUpTo(navHostController.graph.findStartDestination().id) {
                        saveState = true
                    }

                    launchSingleTop = true;
                }
            }
        }
        // Clearing the flag lets the next tap set it again and start a fresh pass through the
        // block above.
        isItemClicked = false
    }
    val closeScreenKeyEvent = Modifier.onFocusChanged {
    }
    BottomNavigationItem(
        selected = currentDestination?.hierarchy?.any {
            it.route == screen.route
        } == true,
        onClick = {
            isItemClicked = true
        },
        icon = {
            val iconWidth = if (isTablet()) 50.dp else 45.dp
            val iconHeight = if (isTablet()) 44.dp else 39.dp
            if (currentDestination?.route == screen.route) {
                // The exact-route item is drawn at full opacity in the tertiary color; the branch
                // below uses onTertiary at half alpha.
                Icon(
                    painter = painterResource(id = screen.icon),
                    contentDescription = "Navigation Icon",
                    modifier = Modifier
                        .size(
                            width = iconWidth,
                            height = iconHeight
                        )
                        .padding(
                            top = 9.dp,
                            bottom = if (isTablet()) 6.dp else 4.dp
                        ),
                    tint = MaterialTheme.colorScheme.tertiary
                )
            } else {
                Icon(
                    painter = painterResource(id = screen.icon),
                    contentDescription = "Navigation Icon",
                    modifier = Modifier
                        .size(
                            width = iconWidth,
                            height = iconHeight
                        )
                        .padding(
                            top = 9.dp,
                            bottom = if (isTablet()) 6.dp else 4.dp
                        )
                        .alpha(0.5f),
                    tint = MaterialTheme.colorScheme.onTertiary
                )
            }
        },
        modifier = closeScreenKeyEvent
        ,
            label = {if (currentDestination?.route == screen.route)   Text(
                text = screen.title,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.getCustomTypography2().bodyLarge.copy(fontSize = if (isTablet()) 15.sp else 11.sp)
            ) else  Text(
                text = screen.title,
                modifier = Modifier.alpha(0.5f),
                color = MaterialTheme.colorScheme.onTertiary,
                style = MaterialTheme.typography.getCustomTypography2().bodyLarge.copy(fontSize = if (isTablet()) 15.sp else 11.sp)
            ) },
            alwaysShowLabel = true,
            selectedContentColor = MaterialTheme.colorScheme.onBackground,
            unselectedContentColor = MaterialTheme.colorScheme.onBackground
        )
    }

    @Composable
    fun currentRoute(navController: NavHostController): String? {
        val navBackStackEntry by navController.currentBackStackEntryAsState()

        // This returns null when there is no back stack entry, no arguments, or no "KEY_ROUTE"
        // string among them.
        return navBackStackEntry?.arguments?.getString("KEY_ROUTE")
    }

    /**
     * Empty body, so the preview renders nothing.
     */
    @Preview
    @Composable
    fun BottomNavBarPreview() {
    }

    /**
     * Night-mode preview with a background but an empty body, so nothing is drawn on it.
     */
    @Preview(uiMode = UI_MODE_NIGHT_YES, showBackground = true)
    @Composable
    fun BottomNavBarPreviewDark() {
    }
