/*
 * Builds the TV account screen in Compose. It shows a scrollable list with a favorites row and a
 * logout row, plus confirmation dialogs for logout and account deletion. AccountTV owns the screen
 * state and the dialog flags, and the row composables report clicks back through lambdas.
 * LogoutDialogTV starts logout or deletion on AccountViewModel when its confirm button is pressed.
 * Results come back as LiveData that AccountTV observes, and each non-null result is handled once
 * and then reset to null. Shared global flags such as isAccountScreenPressed and
 * isFourthItemPressed pass focus between this screen and the navigation that hosts it.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.navigation.isAccountScreenPressed
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed
import com.valtavo.fastestvpnservice.navigation.isFourthItemFocused
import com.valtavo.fastestvpnservice.navigation.isFourthItemPressed
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.views.initializeMutableItems
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen entry point. navHostController handles in-screen navigation (favorites and back), while
 * settingsNavHostController is reset to the login route after a successful logout or deletion.
 * Each composition shows the rows, the dialog for whichever flag is set, and a progress ring while
 * the logout status is true. It also consumes any pending logout or delete result.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun AccountTV(navHostController: NavHostController, settingsNavHostController: NavHostController) {
    // Set by the logout row and cleared by the dialog's dismiss and cancel actions; while it is
    // true, the logout dialog is shown.
    var islogoutClicked by remember { mutableStateOf(false) }
    // While true, the delete dialog is shown. It is passed into both dialogs so the confirm button
    // knows which action to run.
    var isDelete by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // A new helper is built on every recomposition of AccountTV. It clears the stored login and
    // saved data once a result succeeds.
    val basePreferenceHelper = BasePreferenceHelper(context)
    val accountViewModel: AccountViewModel = viewModel()
    // Remembered so the same requester stays attached to the first row across recompositions,
    // which lets the entry flag below move focus onto that row.
    val accountfirstTextFocusRequester = remember { FocusRequester() }

    val snackBarStateFailure = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    // Back is routed by focus. When isFourthItemFocused is true, the screen is popped and
    // isFirstItemPressed is raised. Otherwise isFourthItemPressed is raised, the same flag the
    // last row sets on a Down arrow.
    BackHandler {
        if(isFourthItemFocused.value)
        {
            navHostController.popBackStack()
            isFirstItemPressed.value = true
        }else{
            isFourthItemPressed.value = true
        }
    }

    // Providing null turns off the overscroll effect for the scrollable content inside.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
        ) {
            val view = LocalView.current
            // The cast requires the view's context to be an Activity. Both system bars are set
            // transparent on every recomposition of this block.
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()

            ShowCustomSnackBar(snackBarStateFailure, R.color.Red, R.color.white)

            // One-shot entry flag. When it is set, focus is requested on the first row, and the
            // flag is cleared in the same pass so the request is not repeated until something sets
            // it again.
            if (isAccountScreenPressed.value) {
                LaunchedEffect(Unit) {
                    accountfirstTextFocusRequester.requestFocus()
                }
                isAccountScreenPressed.value = false
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 10.dp, end = 24.dp)
            ) {
                // Header: "Account"
                AddTextAccountTV(text = context.getString(R.string.account), fontSize = 28.sp, color = MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(22.dp))

                // Favorite Servers
                AddRowAccountIconTV(icon = painterResource(R.drawable.fav3x),
                    text = context.getString(R.string.favorite_servers),
                    onClick = {
                        navHostController.navigate(ScreenTV.FavoriteTV.route)
                    }, accountfirstTextFocusRequester, isLastRow = false)

                // Logout
                AddRowAccountIconTV(icon = painterResource(R.drawable.logout3x),
                    text = context.getString(R.string.logout),
                    onClick = {
                        islogoutClicked=true
                        Log.d("islogoutClicked?", "Yes")
                    }, isLastRow = true)
            }

            // Both dialogs use the same LogoutDialogTV. The title and text differ, and the confirm
            // action is chosen from the two flags passed in.
            if (islogoutClicked) {
                Log.d("islogoutClicked", "isLoggedOut" + islogoutClicked)
                AlertDialog(
                    onDismissRequest = {
                        islogoutClicked = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(228.dp),
                    properties = DialogProperties()
                ) {
                    // onCancel here only clears islogoutClicked, which removes this dialog on the
                    // next recomposition. The confirm button also calls it after starting the
                    // logout.
                    LogoutDialogTV(
                        title = context.getString(R.string.logout),
                        desc = "Are you sure you want to logout?",
                        onCancel = { islogoutClicked = false },
                        settingsNavHostController = settingsNavHostController,
                        isLogout = islogoutClicked,
                        isDelete = isDelete,
                        basePreferenceHelper = basePreferenceHelper,
                        accountViewModel = accountViewModel
                    )
                }
            }

            // Same dialog shape as the logout one, but cancel clears isDelete instead.
            if (isDelete) {
                Log.d("islogoutClicked", "isDelete" + isDelete)
                AlertDialog(
                    onDismissRequest = {
                        isDelete = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(228.dp),
                    properties = DialogProperties()
                ) {
                    LogoutDialogTV(
                        title = "Delete Account",
                        desc = "Are you sure you want to delete your account?",
                        onCancel = { isDelete = false },
                        settingsNavHostController = settingsNavHostController,
                        isLogout = islogoutClicked,
                        isDelete = isDelete,
                        basePreferenceHelper = basePreferenceHelper,
                        accountViewModel = accountViewModel
                    )
                }
            }

            // The status is read straight from the LiveData value here. The dialog's confirm
            // button sets it true, and it is set false again when a logout or delete result
            // arrives.
            if (accountViewModel.liveDataLogoutStatus.value == true) {
                // Remembered inside the branch, so each time the branch enters composition the
                // ring starts again from 0.1.
                var progress by remember { mutableFloatStateOf(0.1f) }

                // Using LaunchedEffect to start animation only once
                LaunchedEffect(Unit) {
                    // Adds 0.1 every 100 ms starting from 0.1, so the ring fills to about 1 after
                    // roughly a second and the loop stops. It then stays full until the status
                    // goes false.
                    while (progress < 1f) {
                        delay(100)
                        progress += 0.1f
                    }
                }

                // Aligned to the centre of the outer Box, so it is drawn over the list rather than
                // below it.
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp,
                )
            }


            // Observed as state so that a new logout result triggers recomposition. The let block
            // below runs only for a non-null value.
            val logoutData = accountViewModel.liveDataLogout.observeAsState()
            logoutData.value?.let {
                Log.d("test_button_log", "logout api response")
                // Any result, success or failure, ends the progress ring.
                accountViewModel.setLogoutStatus(false)
                // Only a value of exactly true counts as success. Anything else takes the failure
                // branch and shows a snackbar.
                if(it == true){
                    Log.d("test_api_response","Logout live: "+it)
                    // Success clears the stored login and all saved data and resets shared items.
                    // It then pops the current settings destination and navigates to the login
                    // route.
                    basePreferenceHelper.setLoggedInState(false)
                    basePreferenceHelper.clearAllData()
                    initializeMutableItems()

                    settingsNavHostController.popBackStack()
                    settingsNavHostController.navigate(ScreenTV.LoginTV.route)

                    // Sends an explicit broadcast with the action ACTION_LOGOUT to
                    // SimpleAppWidget.
                    val intent = Intent(context, SimpleAppWidget::class.java)
                    intent.action = "ACTION_LOGOUT"
                    context.sendBroadcast(intent)

                }else{
                    // Clears the status again through the mutable LiveData directly. The failure
                    // message is then shown in the red snackbar host from a launched coroutine,
                    // because showSnackbar suspends.
                    accountViewModel.mutableLiveDataLogoutStatus.value = false

                    coroutineScope.launch {
                        snackBarStateFailure.showSnackbar("Logout failed. Please try again.")
                    }
                }
                // Resetting to null marks the result as handled, so later recompositions do not
                // run the success or failure steps again.
                accountViewModel.mutableLiveDataLogout.value = null
            }

            // Uses the same consume-once pattern as the logout result, keyed on the response's
            // status field. A successful deletion clears data and goes to login but sends no
            // widget broadcast.
            val delete = accountViewModel.liveDataDelete.observeAsState()
            delete.value?.let {
                Log.d("test_api_response","Delete Response")
                accountViewModel.setLogoutStatus(false)
                if(it.status){
                    Log.d("test_api_response","Delete live: "+it.status)
                    basePreferenceHelper.setLoggedInState(false)
                    basePreferenceHelper.clearAllData()
                    initializeMutableItems()

                    settingsNavHostController.popBackStack()
                    settingsNavHostController.navigate(ScreenTV.LoginTV.route)

                }else{
                    // The failure path mirrors logout: the status is cleared and a snackbar shows
                    // the deletion message.
                    accountViewModel.mutableLiveDataDeleteStatus.value = false

                    coroutineScope.launch {
                        snackBarStateFailure.showSnackbar("Account deletion failed. Please try again.")
                    }
                }
                // Reset to null so this delete response is handled only once.
                accountViewModel.mutableLiveDataDelete.value = null
            }
        }
    }
}

/**
 * Header text styled with headlineLarge and the colour passed in.
 */
@Composable
fun ColumnScope.AddTextAccountTV(text: String, fontSize: TextUnit, color: Color) {
    Text(
        modifier = Modifier,
        text = text,
        color = color,
        style = MaterialTheme.typography.headlineLarge,
    )
}

/**
 * Title and subtitle row, with the title on the left and a dimmer subtitle at 0.6 alpha on the
 * right, pushed apart by SpaceBetween. Sizes step up when isTablet() is true: a 20 dp row and a 15
 * sp title instead of 18 dp and 14 sp.
 */
@Composable
fun ColumnScope.AddRowAccountTV(title: String, subTitle: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, start = 0.dp)
            .background(Transparent)
            .height(if (isTablet()) 20.dp else 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            color = Transparent,
            modifier = Modifier
                .padding(top = 0.dp, bottom = 0.dp, start = 0.dp, end = 0.dp)
                .align(Alignment.CenterVertically)
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.inversePrimary,
                modifier = Modifier
                    .padding(start = 10.dp, end = 0.dp)
                    .weight(1f),
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = if (isTablet()) 15.sp else 14.sp
                )
            )
        }

        Surface(
            color = Transparent,
            modifier = Modifier
                .padding(top = 0.dp, bottom = 0.dp, start = 0.dp, end = 0.dp)
                .align(Alignment.CenterVertically)

        ) {
            Text(
                text = subTitle,
                color = MaterialTheme.colorScheme.inversePrimary,
                modifier = Modifier
                    .alpha(0.6f)
                    .weight(1f),
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = if (isTablet()) 16.sp else 14.sp
                )
            )

        }
    }
}

/**
 * Icon row for touch input: a white rounded row with an icon, up to two lines of text and a
 * trailing arrow. Taps are read through pointerInput, so unlike AddRowAccountIconTV it sets up no
 * focus, key or click semantics for a remote.
 */
@Composable
fun ColumnScope.AddRowAccountIconFirstTV(icon: Painter,
                                                    text: String,
                                                    onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth() // Fill the available width
            .padding(top = 0.dp)
            .clip(RoundedCornerShape(4.dp)) // Apply rounded corners
            .background(Color.White) // Background color for the row
            .height(61.dp)
            .pointerInput(Unit) {
                detectTapGestures(onTap = { onClick() }) // Handle click events
            },
        horizontalArrangement = Arrangement.Start, // Align items to the start of the row
        verticalAlignment = Alignment.CenterVertically // Align items vertically in the center
    ) {
        // First icon with padding
        Surface(
            color = Transparent,
            modifier = Modifier
                .padding(start = 20.dp) // Padding to the start of the icon
        ) {
            Image(
                painter = icon,
                contentDescription = "World",
                modifier = Modifier
                    .size(24.dp) // Set the size of the icon
                    .weight(1f) // Allow icon to take up available space
                    .padding(start = 0.dp), // No additional padding for the image itself
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inversePrimary)
            )
        }

        // Text displayed next to the icon
        Surface(
            color = Transparent,
            modifier = Modifier.padding(start = 0.dp)
        ) {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.inversePrimary,
                modifier = Modifier
                    .weight(1f) // Allow text to take up available space
                    .padding(start = 18.dp, end = 0.dp),
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall

            )
        }

        // The weighted spacer takes the leftover width, which pushes the arrow to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))

        // Second icon with padding
        Surface(
            color = Transparent,
            modifier = Modifier
                .padding(end = 20.dp) // Padding to the end of the icon
                .align(Alignment.CenterVertically)
        ) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x), // Second icon
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(width = 10.dp, height = 18.dp) // Set the size of the icon
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inversePrimary)
            )
        }
    }


}

/**
 * Focusable icon row used on the TV screen. Focus changes its background colour, and a click or
 * centre press runs onClick. When isLastRow is true, a Down arrow press raises isFourthItemPressed
 * instead of moving focus normally. A caller that needs to focus the row from outside passes its
 * own focusRequester; the default is a fresh one that nothing else holds.
 */
@Composable
fun ColumnScope.AddRowAccountIconTV(icon: Painter,
                                              text: String,
                                              onClick: () -> Unit,
                                              focusRequester: FocusRequester = FocusRequester(), isLastRow: Boolean = false) {
    val context = LocalContext.current // Obtain the context within the Composable scope
    // Driven by onFocusChanged below. It selects inverseOnSurface when the row is focused and
    // onBackground otherwise.
    var isRowFocused by remember { mutableStateOf(false) }

    val backgroundColor =if (isRowFocused) {
        MaterialTheme.colorScheme.inverseOnSurface
    } else {
        MaterialTheme.colorScheme.onBackground
    }

    // Modifier order matters here. onKeyEvent, focusRequester and onFocusChanged come before
    // clickable, so they attach to the focus target that clickable adds and receive its key events
    // and focus changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp)
            .background(backgroundColor, shape = RoundedCornerShape(4.dp))
            .height(61.dp)
            .onKeyEvent { event ->
                when {
                    // Handle Down Arrow Key
                    isLastRow &&
                            event.type == KeyEventType.KeyDown &&
                            event.key == Key.DirectionDown -> {
                        // Returning true consumes the key, so focus does not move down in the
                        // normal way. The handling is left to whatever watches
                        // isFourthItemPressed.
                        isFourthItemPressed.value = true
                        true // Event handled
                    }

                    // Handle Up Arrow Key
                    isLastRow &&
                            event.type == KeyEventType.KeyUp &&
                            event.key == Key.DirectionUp -> {
                        // Up on the last row is matched but not consumed, so focus moves up as
                        // usual.
                        false
                    }

                    else -> false // Event not handled
                }
            }
            .focusRequester(focusRequester) // Add focus requester for DPAD support
            .onFocusChanged { focusState ->
                isRowFocused = focusState.isFocused
            }
            .clickable {
                // clickable makes the row focusable and fires on a touch tap or on the remote's
                // centre or Enter key.
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // First icon
        Surface(
            color = Transparent,
            modifier = Modifier.padding(start = 20.dp)
        ) {
            Image(
                painter = icon, // Use dynamic icon parameter
                contentDescription = "World",
                modifier = Modifier
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

        // Text
        Surface(
            color = Transparent,
            modifier = Modifier.padding(start = 0.dp)
        ) {
            Text(
                text = text, // Use dynamic text parameter
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 18.dp, end = 0.dp),
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Second icon
        Surface(
            color = Transparent,
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterVertically)
        ) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(width = 10.dp, height = 18.dp)
                    // Fixed size for the second icon
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }
}


/**
 * Confirm dialog body shared by logout and deletion. The cancel button calls onCancel. The confirm
 * button runs logout when isLogout is true and then deletion when isDelete is true, so both run if
 * both flags are true. Results are not handled here; they arrive through AccountViewModel's
 * LiveData, which AccountTV observes.
 */
@Composable
fun BoxScope.LogoutDialogTV(
    title: String,
    desc: String,
    onCancel: () -> Unit,
    settingsNavHostController: NavHostController,
    isLogout: Boolean,
    isDelete: Boolean,
    basePreferenceHelper: BasePreferenceHelper,
    accountViewModel: AccountViewModel
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The factory lambda runs only when no HomeViewModel is already stored for this owner. The
    // view model is used to read the connection state and to stop the VPN.
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }
    // Each flag holds the focus state reported by one of the two buttons below and sets that
    // button's content and border colour.
    var isYesFocused by remember { mutableStateOf(false) }
    var isNoFocused by remember { mutableStateOf(false) }

    Surface(

        modifier = Modifier
            .fillMaxWidth()
            .background(Transparent)
            .fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.onBackground
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onBackground)
        ) {


            Log.d("islogoutClicked", "AlertDialog")
            Text(
                text = title,
                modifier = Modifier.padding(top = 45.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
                )
            Text(
                text = desc,
                modifier = Modifier.padding(top = 26.dp),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )

            // Two buttons of equal width (weight 1f each) side by side, with cancel on the left
            // and confirm on the right.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
                modifier = Modifier
                    .padding(top = 34.dp)
            ) {
                // "No" button
                Button(
                    onClick = {
                        Log.d("test_button","No")
                        onCancel()
                    },
                    modifier = Modifier
                        .padding(start = 15.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                        .weight(1f)
                        .background(colorResource(id = R.color.transparent))
                        .onFocusChanged {
                            // The cancel button's focus is stored in isYesFocused. When it is
                            // true, this button's border and content colour switch to the theme's
                            // primary colour.
                            isYesFocused = it.isFocused
                        }
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.light_blue),
                        contentColor = if (isYesFocused) MaterialTheme.colorScheme.primary else colorResource(id = R.color.dark_blue_gray_text)
                    ),
                    border = BorderStroke(2.dp, if (isYesFocused) MaterialTheme.colorScheme.primary else colorResource(id=R.color.light_blue))
                ) {
                    Text(
                        text = context.getString(R.string.no),
                        style = TextStyle(
                            fontSize = if (isTablet()) 18.sp else 14.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 17.sp),
                        color = MaterialTheme.colorScheme.primary
                    )
                }

                // "Yes" Button
                Button(
                    onClick = {
                        Log.d("test_button", "Logout Yes")
                        if (isLogout) {
                            // Logout path: stops the VPN first if needed, then turns on the
                            // progress ring, starts the request and closes the dialog.
                            Log.d("test_api_response", "Logout click = $isLogout")
                            val connectState = homeViewModel.isConnect.value
                            // The VPN is stopped only when isConnect holds 1 or 2. Any other value
                            // goes straight to the logout call.
                            if (connectState == 2 || connectState == 1) {
                                Log.d("test_button_log", "connectState = $connectState")
                                // Stop the running VPN before logging out
                                VPNConnectionsUtil(context, activityGlobal, homeViewModel).stopVpn()
                            }
                            Log.d("test_button_log", "logout api")
                            // Setting the status true before the call makes AccountTV show the
                            // progress ring until a result arrives and sets it false.
                            accountViewModel.setLogoutStatus(true)
                            accountViewModel.logout()
                            // Closing the dialog right away leaves the progress ring as the only
                            // feedback while the request runs.
                            onCancel()
                        }
                        if (isDelete) {
                            // Deletion does not check or stop the VPN. It only turns on the
                            // progress ring, starts the request and closes the dialog.
                            Log.d("test_api_response", "Delete click = $isDelete")
                            accountViewModel.setLogoutStatus(true)
                            accountViewModel.deleteAccount()
                            onCancel()
                        }
                    },
                    modifier = Modifier
                        .padding(start = 5.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                        .weight(1f)
                        .background(colorResource(id = R.color.transparent))
                        .onFocusChanged {
                            // The confirm button's focus is stored in isNoFocused, which switches
                            // this button's border and content colour to primary.
                            isNoFocused = it.isFocused
                        }
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.red),
                        contentColor = if (isNoFocused) MaterialTheme.colorScheme.primary else colorResource(id = R.color.dark_blue_gray_text)
                    ),
                    border = BorderStroke(2.dp, if (isNoFocused) MaterialTheme.colorScheme.primary else colorResource(id=R.color.red))
                ) {
                    Text(
                        text = context.getString(R.string.yes),
                        style = TextStyle(
                            fontSize = if (isTablet()) 18.sp else 14.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 17.sp),
                        color = colorResource(id = R.color.white)
                    )
                }
            }
        }
    }
}
