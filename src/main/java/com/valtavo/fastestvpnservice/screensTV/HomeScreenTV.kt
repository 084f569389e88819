/*
 * Builds the TV home screen and ties it to the VPN connection machinery. It writes the activity
 * and navigator into shared variables, creates the HomeViewModel and a new VPNConnectionsUtil, and
 * makes sure the shared ServerListViewModel exists. One integer connection state read from
 * BasePreferenceHelper (0 disconnected, 1 connecting, 2 connected) drives each branch: the
 * background painter, which IP and location are shown, the status text, and whether the lower part
 * shows the smart connect and server rows or the feedback row. Lifecycle events go to
 * VPNConnectionsUtil callbacks, and each resume also refreshes the IP and revalidates the stored
 * login; a failed validation clears stored data and opens the TV login route.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.ripple
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.navigation.isFirstItemFocused
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed
import com.valtavo.fastestvpnservice.navigation.isHomeScreenPressed
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostController1
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.vpnConnectionsUtil
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.views.initializeMutableItems
import com.wireguard.android.backend.GoBackend
import com.valtavo.fastestvpnservice.application.App
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay

// Home screen for TV: connection state with the connect button on top, and below it either
// the smart connect and server selection rows or the connection feedback row.
@Composable
fun HomeTV(
    navHostController: NavHostController,
    settingsNavHostController: NavHostController,
    activity: ComponentActivity
) {
    // Runs on every recomposition, so the shared activityGlobal always holds the activity of the
    // most recently composed home screen.
    activityGlobal = activity
    // Also reassigned on ON_RESUME below, so after another screen has replaced the shared
    // controller, returning here points it back at this navigator.
    navHostController1 = navHostController
    val context = LocalContext.current
    // Two helpers are built from the same context: helper is used for the user, password and
    // feedback state, and basePreferenceHelper for everything else.
    val basePreferenceHelper = BasePreferenceHelper(context)
    val helper = BasePreferenceHelper(context)
    // The scope belongs to this composition and is handed to HomeViewModel.
    val coroutineScope = rememberCoroutineScope()
    // The viewModel factory lambda runs only when the owner has no HomeViewModel yet, so the
    // context and coroutine scope it captures come from the first composition that created it.
    val homeViewModel: HomeViewModel = viewModel {
        HomeViewModel(context, coroutineScope)
    }
    // The stored connection state overrides the observed one
    val isConnect = AtomicReference<Int?>(homeViewModel.isConnect.observeAsState().value)
    // The stored value is read again on each recomposition. Across this screen 0 means
    // disconnected, 1 connecting and 2 connected, matching the status strings chosen further down.
    isConnect.set(basePreferenceHelper.connectState)
    // Requested when isHomeScreenPressed is set, so the connect button takes focus when the home
    // tab is chosen.
    val buttonFocusRequester = remember { FocusRequester() }
    // Passed to the connect button's down-key handler and to AddRowSmartTV. In the connected
    // layout it is attached to the thumb-up icon, so pressing down from the button lands on the
    // feedback row.
    val feedbackFocusRequester = remember { FocusRequester() }
    val selectLocationFocusRequester = remember { FocusRequester() }
    // Track the focus state of the main button
    val isButtonFocused = remember { mutableStateOf(false) }
    // A new VPNConnectionsUtil is built on every recomposition and stored in the shared variable.
    // The lifecycle callbacks and both dialogs use whichever instance is current at that moment.
    vpnConnectionsUtil = VPNConnectionsUtil(context, activity, homeViewModel)

    // Ensure ServerListViewModel is initialized before usage
    if (!isServerModelInitialized()) {
        // Created only when no shared ServerListViewModel exists yet, so this screen reuses the
        // one set up earlier when there is one.
        val serverListViewModel: ServerListViewModel = viewModel {
            ServerListViewModel(context)
        }
        // Published for ShowProtocolDialogTV and for the smart connect click, which records the
        // recently connected server through it.
        serverListViewModelSplash = serverListViewModel
    }
    // Maps lifecycle events of the hosting owner to VPNConnectionsUtil callbacks. Only ON_RESUME
    // does further work.
    OnLifecycleEvent { owner, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                Log.d("test_home_resume", "ON_RESUME: Home Screen!")
                // Restores the shared navigator, because another screen may have replaced it while
                // this one was in the background.
                navHostController1 = navHostController

                // Reading runningTunnelNames serves only as a probe of the current backend. If the
                // read throws, a new GoBackend is installed. A null backend makes the safe call
                // yield null without throwing, so no backend is created in that case.
                try {
                    val list = App.backend?.runningTunnelNames
                } catch (e: java.lang.Exception) {
                    // The new backend is stored through setBackend and then read back through
                    // getBackend into App.backend.
                    App.setBackend(GoBackend(context))
                    App.backend = App.getBackend()
                }

                // Runs before the IP refresh and the login check, so the connection utility has
                // handled the resume before new data starts arriving.
                vpnConnectionsUtil.onResumeCallBack()
                // Requests fresh IP information on every resume.
                homeViewModel.getIp()
                // If no user or no password is stored, toString() turns the null into the text
                // "null", and that text is what validatePassword receives. The device type is
                // always "TV", and the OS release string is passed with it.
                val userResponse: UserResponse? = helper.user
                homeViewModel.validatePassword(
                    userResponse?.userinfo?.email.toString(),
                    helper.password.toString(),
                    "TV",
                    Build.VERSION.RELEASE
                )

            }

            Lifecycle.Event.ON_PAUSE -> {
                Log.d("test_home_resume", "ON_PAUSE: Home Screen!")

                // Pause and destroy both use onPauseCallBack. Only stop has its own callback.
                vpnConnectionsUtil.onPauseCallBack()
            }

            Lifecycle.Event.ON_STOP -> {
                Log.d("test_home_resume", "ON_STOP: Home Screen!")

                // Runs when the screen is no longer visible, after ON_PAUSE.
                vpnConnectionsUtil.onStopCallBack()
            }

            Lifecycle.Event.ON_DESTROY -> {
                Log.d("test_home_resume", "ON_DESTROY: Home Screen!")
                // Destroy reuses the pause callback, so leaving the screen for good gets the same
                // handling as a pause.
                vpnConnectionsUtil.onPauseCallBack()
            }

            else -> {
                // All remaining events (create, start, any) are only logged.
                Log.d("test_home_resume", "else: Home Screen!")

            }
        }
    }


    // Null until the view model posts a validation result. It is reset to null below once handled.
    val apiResponse = homeViewModel.liveDataValidate.observeAsState().value
    apiResponse?.let { responseData ->
        Log.d("test_api_validate", "home => ${responseData.status} ${responseData.message}")
        // A false status logs the user out: the logged-in flag is cleared, all stored data is
        // wiped, and the shared mutable items are reset before navigating.
        if (!responseData.status) {
            basePreferenceHelper.setLoggedInState(false)
            basePreferenceHelper.clearAllData()
            initializeMutableItems()
            // The current settings destination is popped first, and then the TV login route is
            // pushed on the settings navigator.
            settingsNavHostController.popBackStack()
            settingsNavHostController.navigate(ScreenTV.LoginTV.route)
        }
        // Clearing the response means the next recomposition sees null and does not repeat the
        // logout or navigation. A direct value write is possible here because composition runs on
        // the main thread.
        homeViewModel._mutableLiveDataValidate.value = null

    }

    // The flag is a one-shot request: focus is asked for from the effect, and the flag is cleared
    // in the same pass so later recompositions do not take focus again.
    if (isHomeScreenPressed.value) {
        // requestFocus is called from an effect, so it runs after this composition has attached
        // buttonFocusRequester to the connect button.
        LaunchedEffect(Unit) {
            buttonFocusRequester.requestFocus()
        }
        isHomeScreenPressed.value = false
    }
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Raised by the smart connect click when the VPN is connected to a different server than
        // the chosen one.
        if (isServerDialog.value) {
            ShowServerDialogTV(basePreferenceHelper, vpnConnectionsUtil)
        }
        // Both first-item flags are set to true on every recomposition while the protocol dialog
        // is open.
        if (isProtocolDialog.value) {
            isFirstItemPressed.value = true
            isFirstItemFocused.value = true
            ShowProtocolDialogTV(basePreferenceHelper, vpnConnectionsUtil, serverListViewModelSplash)
        }
        /** map,button,ip,connectedText */
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.6f)
                .background(Color.Transparent)
        ) {
            // The map box and the connect button share one guideline at 70% of the height, and the
            // button's constraints are built relative to both the guideline and the map.
            val (map, connectButton, ) = createRefs()
            // Fraction 0.7f places the guideline at 70% of this layout's height. This layout is
            // itself the 0.6-weight top part of the column.
            val guideLine = createGuidelineFromTop(0.7f)
            Box(
                modifier = Modifier
                    .constrainAs(map, HomeTVMapConstraints(guideLine))
                    .background(Color.Transparent)
            ) {
                // Any state other than 2 uses the pink background, so connecting and disconnected
                // look the same, and only connected turns blue.
                Image(
                    painter = if (isConnect.get() != 2) pinkBackgroundTV() else blueBackgroundTV(),
                    contentDescription = "Background Color",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(top = 0.dp),
                    contentScale = ContentScale.FillBounds
                )

                // Draw the map only after the background is set
                Image(
                    painter = painterResource(R.drawable.map_home3x), // Shared map image
                    contentDescription = "Home Map",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(bottom = 0.dp)
                        .alpha(if (isDarkTheme.value) 0.1f else 0.6f), // Apply alpha based on theme
                    contentScale = ContentScale.FillWidth
                )
                // Bottom-aligned with 85 dp of bottom padding, so the IP, location and status
                // lines stack upward from just above the lower edge of the map.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(bottom = 85.dp)
                        .background(Color.Transparent),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // Fetch connected server and IP info from BasePreferenceHelper
                    val connectedServer = basePreferenceHelper.connectedServer
                    // ipinfo is read from preferences and used when not connected. connectedServer
                    // is read from preferences and used when connected.
                    val ipinfo = basePreferenceHelper.ipinfo
                    // Reading this observed value subscribes the column, so a newly posted IP info
                    // recomposes it and basePreferenceHelper.ipinfo is read again.
                    val ipInfo = homeViewModel.mutableLiveDataIpInfo.observeAsState().value
                    val query = ipInfo?.query
                    // Example: when disconnected with no stored ipinfo, ip is null and the line
                    // shows "IP ". When connected with no stored server, toString() yields "null"
                    // and the line shows "IP null".
                    val ip = if (isConnect.get() != 2) {
                        // Disconnected state: Show IP address from ipinfo
                        ipinfo?.query
                    } else {
                        // Connected state: Show connected server IP
                        connectedServer?.ip.toString()
                    }

                    // Add IP address text
                    AddText(
                        "IP ${ip ?: ""}",
                        18.sp,
                        MaterialTheme.colorScheme.primary,
                        getCustomTypography(MaterialTheme.typography).headlineLarge.copy(fontSize = 18.sp, )
                    )

                    // Use a Row to display the flag/icon and location details beside each other
                    Row(
                        modifier = Modifier
                            .background(Color.Transparent)
                            .padding(top = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The flag and location follow the same state split as the IP: the
                        // device's own location when not connected, and the server's details when
                        // connected.
                        if (isConnect.get() != 2) {
                            // Disconnected state: Show icon and location details from ipinfo
                            val drawable = Utils.getDrawable(context, ipinfo?.countryCode)
                            Log.d("image_logo", "${drawable.toString()} ${ipinfo?.countryCode}")
                            // A drawable id of 0 means no flag was found for the country code, so
                            // the image is skipped and only the text is shown.
                            if (drawable != 0) {
                                Image(
                                    painter = painterResource(drawable),
                                    contentDescription = "Server",
                                    modifier = Modifier
                                        .padding(end = 6.dp) // Add space between icon and text
                                        .size(15.dp) // Adjust size of the icon
                                        .clip(CircleShape)  // Ensures the image is rounded
                                        .paint(
                                            painterResource(drawable),
                                            contentScale = ContentScale.FillBounds
                                        )
                                )
                            }
                            // Missing fields become empty strings, so with no ipinfo the text is
                            // just ", ".
                            val city = ipinfo?.city ?: ""
                            val country = ipinfo?.country ?: ""
                            AddText(
                                "$city, $country",
                                16.sp,
                                MaterialTheme.colorScheme.primary,
                                isTablet()
                            )

                        } else {
                            // Connected state: Show icon and location details from connectedServer
                            val drawable = Utils.getDrawable(context, connectedServer?.iso)
                            // Same zero-id rule as above, using the server's iso code instead of
                            // the IP country code.
                            if (drawable != 0) {
                                Image(
                                    painter = painterResource(drawable),
                                    contentDescription = "Country",
                                    modifier = Modifier
                                        .padding(end = 6.dp) // Add space between icon and text
                                        .size(15.dp) // Adjust size of the icon
                                        .clip(CircleShape)  // Ensures the image is rounded
                                        .paint(
                                            painterResource(drawable),
                                            contentScale = ContentScale.FillBounds
                                        )
                                )
                            }
                            // With no stored server, both parts are empty and the text becomes ",
                            // ".
                            val serverName = connectedServer?.server_name ?: ""
                            val country = connectedServer?.country ?: ""
                            AddText(
                                "$serverName, $country",
                                16.sp,
                                MaterialTheme.colorScheme.primary,
                                isTablet()
                            )
                        }
                    }

                    // Connection status text
                    when (isConnect.get()) {
                        // Connected uses surfaceContainerHigh. Disconnected and connecting both
                        // use surfaceTint. Any other value, such as null, shows no status line.
                        2 -> {
                            val text = context.getString(R.string.connected)
                            AddText(
                                text,
                                18.sp,
                                MaterialTheme.colorScheme.surfaceContainerHigh,
                                getCustomTypography(MaterialTheme.typography).displaySmall.copy(
                                    fontSize = 18.sp,
                                )
                            )
                        }

                        // Disconnected status text.
                        0 -> {
                            val text = context.getString(R.string.disconnected)
                            AddText(
                                text,
                                18.sp,
                                MaterialTheme.colorScheme.surfaceTint,
                                getCustomTypography(MaterialTheme.typography).displaySmall.copy(
                                    fontSize = 18.sp,
                                )
                            )
                        }

                        // Connecting status text, shown while the state is 1.
                        1 -> {
                            val text = context.getString(R.string.connecting)
                            AddText(
                                text,
                                18.sp,
                                MaterialTheme.colorScheme.surfaceTint,
                                getCustomTypography(MaterialTheme.typography).displaySmall.copy(
                                    fontSize = 18.sp,
                                )
                            )
                        }
                    }
                }
            }

            // Holds the 150 dp connect button. Its position comes from the shared guideline and
            // the map box.
            Box(
                modifier = Modifier
                    .constrainAs(connectButton, HomeTVConnectButtonConstraints(guideLine, map))
                    .background(Color.Transparent)
            ) {
                // Add focus border dynamically based on state
                val borderColor = when {
                    // A focused button gets dark blue-gray when connected and maroon otherwise. An
                    // unfocused button gets a transparent border. The color is handed to the icon
                    // builder, not applied as a modifier here.
                    isButtonFocused.value && isConnect.get() == 2 -> colorResource(
                        R.color.dark_blue_gray_text
                    )

                    // Reached only when focused and not connected (0, 1 or unknown).
                    isButtonFocused.value -> colorResource(R.color.maroon_text) // Highlighted when focused
                    else -> colorResource(R.color.transparent) // No border when not focused
                }
                // The IconButton's own onClick does nothing, and the action comes from the
                // clickable modifier built by HomeTVConnectButtonClick. The down-key handler sends
                // focus to feedbackFocusRequester. HomeTVConnectButtonIcon returns a composable
                // that is invoked at once as the button content.
                IconButton(
                    onClick = HomeTVConnectButtonNoOpClick,
                    modifier = Modifier
                        .padding(bottom = 0.dp)
                        .size(150.dp)
                        .onKeyEvent(HomeTVConnectButtonDownKeyToFeedback(feedbackFocusRequester))
                        .focusRequester(buttonFocusRequester)
                        .background(Color.Transparent)
                        .onFocusChanged(HomeTVConnectButtonFocusListener(isButtonFocused))
                        .clickable(
                            onClick = HomeTVConnectButtonClick(
                                basePreferenceHelper,
                                helper,
                                isConnect,
                                vpnConnectionsUtil,
                                homeViewModel,
                                navHostController
                            )
                        )
                        .focusable(),
                    content = { HomeTVConnectButtonIcon(isConnect, borderColor)() }
                )
            }
        }

        /** mainLayout */
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .weight(0.4f),
            contentAlignment = Alignment.TopStart
        ) {
            // Lower 0.4-weight area. Its rows are each 40% of the width and centered horizontally.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start

            ) {
                // States 0 and 1 (and any value other than 2) show the smart connect and server
                // selection rows. Only state 2 shows the feedback row.
                if (isConnect.get() != 2) {
                    // A 90 dp rounded card. AddRowSmartTV draws its content, and the Smart Connect
                    // button is pinned to its bottom center.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .padding(horizontal = 0.dp)
                            .padding(vertical = 2.dp)
                            .height(90.dp)
                            .border(
                                BorderStroke(2.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(28.dp)
                            )
                            .background(
                                MaterialTheme.colorScheme.onBackground,
                                shape = RoundedCornerShape(28.dp)
                            )
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // isTablet() is evaluated once here and passed into the row builder.
                        val isTablet = isTablet()
                        // Receives feedbackFocusRequester, so in this layout that requester can
                        // end up inside the smart row.
                        AddRowSmartTV(
                            navHostController,
                            basePreferenceHelper,
                            context,
                            isTablet,
                            feedbackFocusRequester,
                            homeViewModel
                        )
                        // Starts as the stored smart server. The when below replaces it for the
                        // three known smartList values; any other value keeps the stored object,
                        // which may be null.
                        var smartServer = basePreferenceHelper.smartServerObject
                        val recommendedServer = basePreferenceHelper.recommendedServerObject
                        val smartList = basePreferenceHelper.smartList
                        // Remembered within this box, so the border color follows focus across
                        // recompositions.
                        var isSmartButtonFocused by remember { mutableStateOf(false) }
                        // Determine the final smart connect server based on selected type
                        when (smartList) {
                            // Example: with smartList equal to smartConnect[0], the recommended
                            // server is used even if a smart server is stored. With
                            // smartConnect[1] or [2], the stored smart server is used, falling
                            // back to the recommended one only when it is null.
                            smartConnect[0] -> smartServer =
                                basePreferenceHelper.recommendedServerObject // Recommended

                            smartConnect[1] -> smartServer =
                                basePreferenceHelper.smartServerObject ?: recommendedServer // Smart Server (or fallback)

                            smartConnect[2] -> smartServer =
                                basePreferenceHelper.smartServerObject ?: recommendedServer // None (or fallback)
                        }

                        // Both focused cases give primary. Unfocused gives blue_text, matching the
                        // container color set below.
                        val borderFocusColor = when {
                            isSmartButtonFocused && isConnect.get() == 2 -> MaterialTheme.colorScheme.primary // Border color for focus
                            isSmartButtonFocused -> MaterialTheme.colorScheme.primary // Border color for focus
                            else -> colorResource(R.color.blue_text)
                        }



                        // With enabled = false the Button's own onClick never runs. The clickable
                        // modifier in the chain handles the press instead, using the smartServer
                        // resolved above.
                        Button(
                            enabled = false,
                            onClick = {

                            },
                            modifier = Modifier
                                .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 6.dp)
                                .align(
                                    Alignment.BottomCenter
                                )
                                .background(MaterialTheme.colorScheme.onBackground, shape = RoundedCornerShape(16.dp))
                                .border(2.dp, borderFocusColor, RoundedCornerShape(16.dp)) // Apply focus border
                                .onFocusChanged { focusState ->
                                    isSmartButtonFocused = focusState.isFocused
                                }
                                .onKeyEvent(HomeTVSmartConnectHorizontalKeyBlocker)
                                .clickable {

                                    Log.d("test_button", "onClick Smart Connect ${smartServer?.server_name}")


                                    // Writes the resolved choice back as the stored smart server
                                    // before acting. A recommended fallback therefore becomes the
                                    // stored smart server after the first press.
                                    basePreferenceHelper.smartServerObject = smartServer
                                    // The press means different things per state: while connected
                                    // it switches or disconnects, while connecting it cancels, and
                                    // while disconnected it connects.
                                    when (isConnect.get()) {
                                        2 -> {
                                            Log.d("isConnect_State_vpn", "stopVPN")
                                            val connectedServer = basePreferenceHelper.connectedServer
                                            Log.d(
                                                "test_conn_ser_obj",
                                                "smart => ${connectedServer?.server_name} ${smartServer?.server_name}"
                                            )

                                            // Compares by id. Example: connected to id 12,
                                            // pressing with smart id 12 stops the VPN, while smart
                                            // id 30 opens the server dialog with that server. If
                                            // both objects are null, both ids are null and compare
                                            // equal, so the VPN is stopped.
                                            if (connectedServer?.id != smartServer?.id) {

                                                isServerDialog.value = true
                                                // serverObj is only updated when a smart server
                                                // exists. With a null smart server the dialog opens
                                                // with whatever serverObj already holds.
                                                smartServer?.let { serverObj.value = it } // Save the selected server
                                            } else {
                                                // Stop the VPN if the same server is selected
                                                vpnConnectionsUtil.stopVpn()
                                            }
                                        }

                                        // Pressing during connecting cancels the attempt.
                                        1 -> {
                                            // Allow cancellation if the VPN is currently connecting
                                            vpnConnectionsUtil.stopVpn()
                                        }

                                        0 -> {
                                            Log.d("isConnect_State_vpn", "startVPN")

                                            // connectedServer is written before startVpn, so once
                                            // the state reaches 2 the top section shows this
                                            // server's IP, flag and name.
                                            basePreferenceHelper.connectedServer = smartServer
                                            // Recorded in the shared server list view model only
                                            // when a server was resolved.
                                            smartServer?.let {
                                                serverListViewModelSplash.setRecentlyConnectedServer(
                                                    it
                                                )
                                            }
                                            vpnConnectionsUtil.startVpn() // Start VPN connection
                                        }
                                    }
                                }
                                .fillMaxWidth()
                                .height(35.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.blue_text),
                                contentColor = colorResource(R.color.white)
                            )

                        ) {
                            // Label of the smart connect button.
                            val text = context.getString(R.string.smart_connect)
                            Text(
                                text = text,
                                modifier = Modifier.background(Color.Transparent),
                                style = getCustomTypography(MaterialTheme.typography).labelLarge.copy(
                                    fontSize = 16.sp,
                                    lineHeight = 0.sp
                                )
                            )
                        }
                    }

                    // Focus flag for the server selection row, remembered so the border follows
                    // focus.
                    var isLayoutFocused by remember { mutableStateOf(false) } // Track the focus state

                    // Dynamically set border color based on focus state
                    val borderColor = when {
                        isLayoutFocused && isConnect.get() == 2 -> MaterialTheme.colorScheme.primary // Border color for focus
                        isLayoutFocused -> MaterialTheme.colorScheme.primary // Border color for focus
                        else -> MaterialTheme.colorScheme.onBackground
                    }
                    // Interaction source without a ripple effect
                    val interactionSource = remember { MutableInteractionSource() }
                    // The modifier is built as a value and then applied to the box. clickable
                    // comes before border and background and uses no indication, so selection is
                    // shown only by the focus border color.
                    val modifier = Modifier
                        .fillMaxWidth(0.4f)
                        .padding(horizontal = 0.dp, vertical = 2.dp)
                        .padding(top = 10.dp)
                        .height(50.dp)
                        .onKeyEvent(HomeTVSelectServerDownKeyToTabBar)

                        .onFocusChanged { focusState ->

                            isLayoutFocused = focusState.isFocused
                        }
                        .clickable(interactionSource = interactionSource, indication = null) {

                            // toChangeServer is cleared before navigating, so the server list
                            // route is entered with the flag false.
                            toChangeServer.value = false
                            navHostController.navigate(ScreenTV.ServerListTV.route)
                        }
                        .border(
                            BorderStroke(2.dp, borderColor),
                            shape = RoundedCornerShape(28.dp)
                        )
                        .background(
                            MaterialTheme.colorScheme.onBackground,
                            shape = RoundedCornerShape(28.dp)
                        )
                        .align(Alignment.CenterHorizontally)

                    // A 50 dp row whose content is left-aligned. AddRowSelectServerTV fills it.
                    Box(
                        modifier = modifier,
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // isTablet() is evaluated inline for this row.
                        AddRowSelectServerTV(navHostController, isTablet())
                    }


                } else {
                    // remember keeps only the first value of helper.feedbackState, so later writes
                    // are reflected through the click handlers setting this variable, not by
                    // re-reading preferences.
                    var isFeedbackClicked by remember { mutableStateOf(helper.feedbackState) } // Track if feedback is clicked
                    // Starts equal to isFeedbackClicked, so if feedback was already given the
                    // yellow color appears at once instead of after the delay.
                    var isDelayedFeedbackClicked by remember { mutableStateOf(isFeedbackClicked) }
                    // Both thumb flags are seeded from App-level fields, which the click handlers
                    // also update. A choice made earlier is therefore shown again when this row is
                    // recomposed from scratch.
                    var isThumbUpClicked by remember { mutableStateOf(App.isThumbUpClicked) }
                    var isThumbDownClicked by remember { mutableStateOf(App.isThumbDownClicked) }
                    var isThumbUp = false
                    var isThumbUpFocused by remember { mutableStateOf(false) } // Track the focus state
                    var isThumbDownFocused by remember { mutableStateOf(false) } // Track the focus state

                    // Use a Box to place elements precisely
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .padding(horizontal = 0.dp)
                            .padding(vertical = 5.dp)
                            .height(90.dp)
                            .align(Alignment.CenterHorizontally)
                            .background(Color.Transparent),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Two equal-weight surfaces split the 90 dp box, with 5 dp of padding on
                        // each side of the gap between them.
                        Row(
                            modifier = Modifier
                                .padding(0.dp) // No additional padding around the row
                                .background(color = Color.Transparent),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Left half of the row, labelled "Yes".
                            Surface(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(end = 5.dp)
                                    .border(
                                        1.dp,
                                        MaterialTheme.colorScheme.onBackground,
                                        RoundedCornerShape(24.dp)
                                    )
                                    .background(
                                        Color.Transparent
                                    ),
                                shape = RoundedCornerShape(24.dp)
                            ) {
                                Text(
                                    text = "Yes",
                                    style = getCustomTypography(MaterialTheme.typography).titleSmall,
                                    modifier = Modifier.background(Color.Transparent)
                                )
                            }
                            // Right half of the row, labelled "No".
                            Surface(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(start = 5.dp)
                                    .border(
                                        1.dp,
                                        MaterialTheme.colorScheme.onBackground,
                                        RoundedCornerShape(24.dp)
                                    )
                                    .background(
                                        Color.Transparent
                                    ),   // Transparent background
                                shape = RoundedCornerShape(24.dp),
                            ) {
                                Text(
                                    text = "No",
                                    style = getCustomTypography(MaterialTheme.typography).titleSmall,
                                    modifier = Modifier.background(Color.Transparent)
                                )
                            }
                        }
                    }

                    // Handle clicks to update feedback state
                    LaunchedEffect(isFeedbackClicked) {
                        // The effect is keyed on isFeedbackClicked, so it restarts when that
                        // changes. Only a true value sets the delayed flag, 150 ms later, and
                        // nothing resets it to false.
                        if (isFeedbackClicked) {
                            delay(150)
                            // This delayed flag, not the click flag itself, selects the yellow
                            // background. The animation below starts after the delay.
                            isDelayedFeedbackClicked = true
                        }
                    }

                    // Animate background color of the Box based on feedback state
                    val backgroundColor = if (isDelayedFeedbackClicked) {
                        // The yellow color is used after feedback has been given.
                        colorResource(R.color.yellow_feedback) // Yellow when clicked (with delay)
                    } else {
                        // Color used before any feedback.
                        MaterialTheme.colorScheme.outlineVariant
                    }

                    // Animates between outlineVariant and yellow whenever the delayed flag changes
                    // the target color.
                    val animatedBackgroundColor by
                        animateColorAsState(targetValue = backgroundColor, label = "Color")
                    // Use a Row to place the text and ThumbUp icon side by side
                    Box(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .padding(vertical = 5.dp)
                            .fillMaxWidth(0.4f)  // Adjust width to fit the design
                            .height(55.dp)
                            .background(
                                color = animatedBackgroundColor,
                                shape = RoundedCornerShape(12.dp) // Rounded corners
                            )
                            .border(
                                width = 1.dp,
                                color = Color.Transparent,
                                shape = RoundedCornerShape(12.dp) // Same corner radius as the background
                            )
                            .align(Alignment.CenterHorizontally), // Center the box horizontally
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The prompt text is on the left. The two thumb icons sit together on the
                        // right, separated by SpaceBetween with 16 dp padding.
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Display "How's your connection?" text on the left
                            Text(
                                text = "How's your connection?",
                                style = getCustomTypography(MaterialTheme.typography).titleSmall.copy(
                                    color = Color.White
                                )
                            )

                            Row(
                                modifier = Modifier
                                    .background(Color.Transparent),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Outlined thumb-up icon, tinted by the color chosen next.
                                val thumbUpIcons = Icons.Outlined.ThumbUp

                                // Focus takes priority over the clicked state. Example: after a
                                // thumb-up click the icon is dark blue-gray while focused and
                                // turns green when focus leaves. It is green only if feedback was
                                // clicked and thumb-up was the choice.
                                val borderColor1 = when {
                                    isThumbUpFocused -> colorResource(
                                        R.color.dark_blue_gray_text
                                    )
                                    isFeedbackClicked && isThumbUpClicked -> colorResource(
                                        R.color.switch_green
                                    ) // Green when clicked
                                    else -> colorResource(R.color.white) // White by default
                                }


                                // feedbackFocusRequester is attached here, so the connect button's
                                // down key lands on this icon while connected.
                                Image(
                                    imageVector = thumbUpIcons,
                                    contentDescription = "Thumb Up",
                                    modifier = Modifier
                                        .padding(end = 25.dp)
                                        .size(24.dp)
                                        .focusRequester(feedbackFocusRequester)
                                        .onKeyEvent(HomeTVThumbUpKeyHandler)
                                        .onFocusChanged { focusState ->
                                            isThumbUpFocused = focusState.isFocused
                                        }
                                        .clickable(
                                            indication = ripple(
                                                bounded = true,
                                                color = colorResource(R.color.switch_green)
                                            ), // Custom ripple effect
                                            interactionSource = remember { MutableInteractionSource() }
                                        ) {

                                            // The server and protocol are read at click time, so
                                            // the feedback refers to whatever is stored at that
                                            // moment.
                                            val connectedServer = basePreferenceHelper.connectedServer

                                            val fullName = basePreferenceHelper.protocol.full_name

                                            // Only the first vote counts. Once isFeedbackClicked
                                            // is true, both icons ignore clicks until the state is
                                            // reset outside this screen.
                                            if (!isFeedbackClicked) {

                                                // The vote is recorded in three places: local state
                                                // for this composition, helper.feedbackState, and
                                                // App.isThumbUpClicked.
                                                isFeedbackClicked = true
                                                helper.feedbackState = true

                                                isThumbUpClicked = true

                                                App.isThumbUpClicked = true
                                                isThumbUp = true
                                                // A thumb-up is sent as 1 and a thumb-down as 0. A
                                                // missing server gives a null id and the text "null"
                                                // as the IP.
                                                homeViewModel.feedback(
                                                    1,
                                                    connectedServer?.id,
                                                    connectedServer?.ip.toString(),
                                                    fullName
                                                )
                                            }
                                        },
                                    colorFilter = ColorFilter.tint(borderColor1)
                                )

                                // Outlined thumb-down icon, tinted by the color chosen next.
                                val thumbDownIcons = Icons.Outlined.ThumbDown

                                // Determine the tint color based on the current state
                                val borderColor = when {
                                    // Same priority as the thumb-up: focus first, then red only if
                                    // the vote was a thumb-down, otherwise white.
                                    isThumbDownFocused -> colorResource(
                                        R.color.dark_blue_gray_text
                                    )
                                    isFeedbackClicked && isThumbDownClicked -> colorResource(R.color.Red) // Red when clicked
                                    else -> colorResource(R.color.white) // White by default
                                }

                                // No focusRequester is attached here, so this icon is reached by
                                // moving focus from the thumb-up, not directly from the connect
                                // button.
                                Image(
                                    imageVector = thumbDownIcons,
                                    contentDescription = "Thumb Down",
                                    modifier = Modifier
                                        .padding(end = 10.dp)
                                        .size(24.dp)
                                        .onFocusChanged { focusState ->
                                            isThumbDownFocused = focusState.isFocused
                                        }
                                        .onKeyEvent(HomeTVThumbDownKeyHandler)
                                        .clickable(
                                            indication = ripple(
                                                bounded = true,
                                                color = colorResource(R.color.Red)
                                            ), // Custom ripple effect
                                            interactionSource = remember { MutableInteractionSource() }
                                        ) {
                                            // Server and protocol are read at click time, the same
                                            // as for the thumb-up.
                                            val connectedServer = basePreferenceHelper.connectedServer

                                            val fullName = basePreferenceHelper.protocol.full_name

                                            // Same first-vote rule as the thumb-up. After either
                                            // icon has been used, this branch is skipped.
                                            if (!isFeedbackClicked) {

                                                // Local state, helper.feedbackState and
                                                // App.isThumbDownClicked are all set, so the red
                                                // tint is shown again after recomposition.
                                                isFeedbackClicked = true
                                                helper.feedbackState = true

                                                isThumbDownClicked = true
                                                App.isThumbDownClicked = true
                                                // Sends a rating of 0 with the same server id, IP
                                                // text and protocol name that the thumb-up would
                                                // send.
                                                homeViewModel.feedback(
                                                    0,
                                                    connectedServer?.id,
                                                    connectedServer?.ip.toString(),
                                                    fullName
                                                )

                                            }

                                        },
                                    colorFilter = ColorFilter.tint(borderColor)
                                )


                            }
                        }
                    }
                }
            }
        }
    }
}
