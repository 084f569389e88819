/*
 * Draws the TV bottom navigation bar of four tabs above a nested navigation host, and switches
 * tabs when a tab gains focus. BottomBarMainScreenTV owns an inner nav controller and shows the
 * bar only while that controller sits on one of the four tab routes. BottomBarTV lays out one
 * AddItemTV per entry of screens. Each AddItemTV turns a focus gain into a navigation to its
 * route, and its click handler raises a shared per-tab pressed flag. currentRouteTV reads the
 * route from the back stack entry's arguments.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.navigation.BottomBarNavGraphTV
import com.valtavo.fastestvpnservice.navigation.isAccountScreenPressed
import com.valtavo.fastestvpnservice.navigation.isHelpScreenPressed
import com.valtavo.fastestvpnservice.navigation.isHomeScreenPressed
import com.valtavo.fastestvpnservice.navigation.isSettingsScreenPressed
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.utils.isTablet

/**
 * The order is significant: AddItemTV maps index 0 to Home, 1 to Settings, 2 to Help and 3 to
 * Account when it sets the pressed flags.
 */
val screens = listOf(
    BottomBarScreen.Home, BottomBarScreen.Settings, BottomBarScreen.Help, BottomBarScreen.Account
)

/**
 * These are created once at file level, so every composition that refers to them shares the same
 * requester instance.
 */
val focusRequesterNav1 = FocusRequester()
val focusRequesterSettings1 = FocusRequester()

@Composable
fun BottomBarMainScreenTV(navHostController: NavHostController, activity: ComponentActivity) {
    // This inner controller drives the bar and the nested graph, while navHostController is only
    // passed on to BottomBarNavGraphTV.
    val navController = rememberNavController()

    var isBottomBarVisible by remember { mutableStateOf(true) }
    val requester = remember { FocusRequester() }
    // This picks which requester from focusRequestersList is handed to the bar; it starts at 0,
    // the Home tab.
    var selectedItemIndex by remember { mutableIntStateOf(0) }
    val focusRequestersList = remember {
        screens.map { FocusRequester() }
    }

    // On every destination change the bar stays visible only if the current route equals one of
    // the four tab routes; on any other route it is false and the bottomBar slot draws nothing.
    navController.addOnDestinationChangedListener { _, _, _ ->
        val bottomBarDestination =
            screens.any { it.route == navController.currentDestination?.route }

        isBottomBarVisible = bottomBarDestination
    }

    // innerPadding reserves the bar's space so the nested graph is not drawn underneath it.
    Scaffold(modifier = Modifier.fillMaxSize(), bottomBar = {
        if (isBottomBarVisible) BottomBarTV(
            navController,
            screens,
            focusRequestersList[selectedItemIndex],
            selectedItemIndex = selectedItemIndex,
            focusRequestersList
        )
    }) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            BottomBarNavGraphTV(
                navController,
                navHostController,
                activity
            )

        }
    }
}

/**
 * Reading the destination through currentBackStackEntryAsState makes this recompose on each
 * navigation, which refreshes the tab highlighting.
 */
@Composable
fun BottomBarTV(
    navHostController: NavHostController,
    screens: List<BottomBarScreen>,
    focusRequester: FocusRequester,
    selectedItemIndex: Int,
    focusRequestersList: List<FocusRequester>,
) {

    val context = LocalContext.current
    val currentDestination =
        navHostController.currentBackStackEntryAsState().value?.destination

    Log.d("currentRoute -> BB ", currentDestination?.route.toString())

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.background_color_gray)),
        contentAlignment = Alignment.Center
    ) {
        // The height is 60dp on TV, 150dp on tablet and 110dp otherwise, and the bar spans half
        // the width, centred by the Box.
        BottomNavigation(
            modifier = Modifier
                .height(if (StaticMethods.isTV(context)) 60.dp else if (isTablet()) 150.dp else 110.dp)
                .fillMaxWidth(0.50f)
                .background(Color.LightGray),
            backgroundColor = colorResource(R.color.background_color_gray),
            elevation = 0.dp
        ) {
            // Every item receives the same focusRequester rather than its own entry from
            // focusRequestersList.
            screens.forEachIndexed { index, screen ->
                AddItemTV(
                    screen=screen,
                    currentDestination,
                    navHostController,
                    index,
                    focusRequester = focusRequester,
                    selectedItemIndex
                )
            }
        }
    }

    LaunchedEffect(Unit) {
    }
}

@Composable
fun RowScope.AddItemTV(
    screen: BottomBarScreen,
    currentDestination: NavDestination?,
    navHostController: NavHostController,
    index: Int,
    focusRequester: FocusRequester,
    selectedItemIndex: Int
) {

    // isClicked is raised by onFocusChanged and consumed by the block below during the next
    // composition.
    var isClicked by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    val currentRoute = currentRouteTV(navHostController)
    val context = LocalContext.current

    // Gaining focus counts as a click and navigates to the item's screen
    if (isClicked) {

        Log.d(
            "test_bottom_navbar",
            "Before:: currentDestination -> " + currentDestination?.route + " -> " + screen.route
        )
        // This guard skips navigation when the focused tab's route is already the current one, so
        // moving focus onto the active tab does nothing.
        if (currentDestination?.route != screen.route) {
            Log.d(
                "test_bottom_navbar",
                "currentDestination -> " + currentDestination?.route + "Screen Clicked -> " + screen.route
            )
            // Navigation runs inside an effect rather than directly in the composable body.
            LaunchedEffect(Unit) {
                navHostController.navigate(screen.route) {
                    // Popping up to the graph's start destination keeps at most the start
                    // destination plus one tab on the stack, and saveState keeps the popped tab's
                    // state for when it is reopened.
                    popUpTo(navHostController.graph.findStartDestination().id) {
                        saveState = true
                    }
                    // launchSingleTop stops a second copy of the same tab from being pushed onto
                    // the top of the stack.
                    launchSingleTop = true
                }
            }
        }
        // The flag is cleared so that later recompositions do not go through this block again
        // until focus is regained.
        isClicked = false
    }
    BottomNavigationItem(modifier = Modifier
        .focusRequester(focusRequester)
        .onFocusChanged { focusState ->
            isClicked = focusState.isFocused
            isFocused = focusState.isFocused
            Log.d(
                "test_bottom_navbar",
                "onFocusChanged: " + currentDestination?.route + " " + screen.route
            )
        }
        .focusable()
        .background(if (isFocused) Color.LightGray else colorResource(R.color.background_color_gray)),
        selected = currentDestination?.hierarchy?.any {
            it.route == screen.route
        } == true,
        onClick = {
            if (index == 0)
                isHomeScreenPressed.value = true
            else if (index == 1)
                isSettingsScreenPressed.value = true
            else if (index == 2)
                isHelpScreenPressed.value = true
            else if (index == 3)
                isAccountScreenPressed.value = true
        },
        selectedContentColor = colorResource(R.color.white),
        unselectedContentColor = colorResource(R.color.white),
        icon = {
            val width: Float =
                if (StaticMethods.isTV(context)) 55f else if (isTablet()) 50f else 45f
            val height: Float =
                if (StaticMethods.isTV(context)) 55f else if (isTablet()) 44f else 39f

            if (currentDestination?.route == screen.route) {

                Icon(
                    painter = painterResource(id = screen.icon),
                    contentDescription = "Navigation Icon",

                    modifier = Modifier
                        .size(
                            width = width.dp,
                            height = height.dp
                        )
                        .padding(
                            start = 0.dp,
                            top = 9.dp,
                            end = 0.dp,
                            bottom = if (isTablet()) 6.dp else 4.dp
                        ),
                    tint = colorResource(id = R.color.blue_text)
                )
            } else {
                Icon(
                    painter = painterResource(id = screen.icon),
                    contentDescription = "Navigation Icon",

                    modifier = Modifier
                        .size(
                            width = width.dp,
                            height = height.dp
                        )
                        .padding(
                            start = 0.dp,
                            top = 9.dp,
                            end = 0.dp,
                            bottom = if (isTablet()) 6.dp else 4.dp
                        )
                        .alpha(0.5f),

                    tint = colorResource(id = R.color.dark_blue_gray_text)
                )
            }
        })
}

/**
 * The result is null when there is no back stack entry, the entry has no arguments, or "KEY_ROUTE"
 * is absent. Because it reads the entry as state, the caller recomposes whenever the entry
 * changes.
 */
@Composable
fun currentRouteTV(navController: NavHostController): String? {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.arguments?.getString("KEY_ROUTE")
    return currentRoute
}
