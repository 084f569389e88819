package com.valtavo.fastestvpnservice.navigation

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen

/** Index of the selected tab of the TV tab bar (0 Home, 1 Settings, 2 Help, 3 Account). */
val selectedItemIndex: MutableState<Int> = mutableStateOf(0)

/** Set by a click on a tab: the tab's screen moves focus to its first row, then clears the flag. */
val isHomeScreenPressed: MutableState<Boolean> = mutableStateOf(false)
val isSettingsScreenPressed: MutableState<Boolean> = mutableStateOf(false)
val isHelpScreenPressed: MutableState<Boolean> = mutableStateOf(false)
val isAccountScreenPressed: MutableState<Boolean> = mutableStateOf(false)

/** Set by a screen: the tab bar moves focus to tab N, then clears the flag. */
val isFirstItemPressed: MutableState<Boolean> = mutableStateOf(false)
val isSecondItemPressed: MutableState<Boolean> = mutableStateOf(false)
val isThirdItemPressed: MutableState<Boolean> = mutableStateOf(false)
val isFourthItemPressed: MutableState<Boolean> = mutableStateOf(false)

/** True while tab N has the focus. */
val isFirstItemFocused: MutableState<Boolean> = mutableStateOf(false)
val isSecondItemFocused: MutableState<Boolean> = mutableStateOf(false)
val isThirdItemFocused: MutableState<Boolean> = mutableStateOf(false)
val isFourthItemFocused: MutableState<Boolean> = mutableStateOf(false)

private val itemPressedFlags = listOf(isFirstItemPressed, isSecondItemPressed, isThirdItemPressed, isFourthItemPressed)
private val itemFocusedFlags = listOf(isFirstItemFocused, isSecondItemFocused, isThirdItemFocused, isFourthItemFocused)
private val screenPressedFlags =
    listOf(isHomeScreenPressed, isSettingsScreenPressed, isHelpScreenPressed, isAccountScreenPressed)

@Composable
fun CustomBottomBarTV(navController: NavHostController, activity: ComponentActivity) {
    val bottomBarNavController = rememberNavController()
    val screens = listOf(
        BottomBarScreen.Home, BottomBarScreen.Settings, BottomBarScreen.Help, BottomBarScreen.Account
    )
    val currentDestination = bottomBarNavController.currentBackStackEntryAsState().value?.destination
    val isBottomBarVisible = currentDestination == null || screens.any { it.route == currentDestination.route }

    Scaffold(modifier = Modifier.fillMaxSize(), bottomBar = {
        if (isBottomBarVisible) BottomBarNavTV(bottomBarNavController, screens)
    }) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            BottomBarNavGraphTV(bottomBarNavController, navController, activity)
        }
    }
}

@Composable
fun BottomBarNavTV(navHostController: NavHostController, screens: List<BottomBarScreen>) {
    val focusRequesters = remember { screens.map { FocusRequester() } }
    val currentRoute = navHostController.currentBackStackEntryAsState().value?.destination?.route
    val iconSize = 55.dp
    val topPadding = 9.dp

    LaunchedEffect(currentRoute) {
        screens.forEachIndexed { index, screen ->
            if (currentRoute == screen.route) selectedItemIndex.value = index
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.background_color_gray)),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(0.50f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            screens.forEachIndexed { index, screen ->
                var isFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(60.dp)
                        .focusRequester(focusRequesters[index])
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            itemFocusedFlags[index].value = focusState.isFocused
                            if (focusState.isFocused) {
                                selectedItemIndex.value = index
                                // Gaining focus counts as a click and navigates to the item's screen
                                if (navHostController.currentDestination?.route != screen.route) {
                                    navHostController.navigate(screen.route) {
                                        popUpTo(navHostController.graph.findStartDestination().id) {
                                            saveState = true
                                        }
                                        launchSingleTop = true
                                    }
                                }
                            }
                        }
                        .clickable { screenPressedFlags[index].value = true }
                        .background(if (isFocused) Color.LightGray else colorResource(R.color.background_color_gray)),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        if (index == 2) {
                            CustomBottomBarTVHelpTabIcon(screens, iconSize, topPadding)()
                        } else {
                            TabIconTV(screens, index, iconSize, topPadding)
                        }
                    }
                }
            }
        }
    }

    // A screen asks for tab N to take the focus
    itemPressedFlags.forEachIndexed { index, flag ->
        if (flag.value) {
            LaunchedEffect(Unit) {
                focusRequesters[index].requestFocus()
            }
            flag.value = false
        }
    }
}

@Composable
private fun TabIconTV(screens: List<BottomBarScreen>, index: Int, iconSize: Dp, topPadding: Dp) {
    Icon(
        painterResource(id = screens[index].icon),
        contentDescription = "Navigation Icon",
        modifier = Modifier
            .size(iconSize)
            .padding(top = topPadding, bottom = 4.dp)
            .alpha(if (selectedItemIndex.value == index) 1f else 0.5f),
        tint = if (selectedItemIndex.value == index) {
            colorResource(id = R.color.blue_text)
        } else {
            MaterialTheme.colorScheme.primary
        }
    )
}
