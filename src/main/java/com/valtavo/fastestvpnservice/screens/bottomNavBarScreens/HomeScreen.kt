package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.application.App
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.NetworkSpeedCallback
import com.valtavo.fastestvpnservice.interfaces.ServerCallbacks
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.CheckInternetConnection
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.wireguard.android.backend.GoBackend
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

// VPN controller of the phone Home screen, used by the connect button, the dialogs and the auto-connect items.
lateinit var vpnConnectionsUtil: VPNConnectionsUtil

fun isVpnConnectionsUtil(): Boolean = ::vpnConnectionsUtil.isInitialized

lateinit var homeViewModel1: HomeViewModel

fun isHomeViewModel1(): Boolean = ::homeViewModel1.isInitialized

// Last controller of the bottom-bar graph (popped before the protocol dialog shows).
lateinit var navHostController1: NavHostController

var isServerDialog: MutableState<Boolean> = mutableStateOf(false)
var serverObj: MutableState<Server> = mutableStateOf(Server())
var protocolObj: MutableState<Protocol> =
    mutableStateOf(Protocol(AppEnum.AUTO_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 0))
var isProtocolDialog: MutableState<Boolean> = mutableStateOf(false)

var stringDown: MutableState<Double> = mutableStateOf(0.0)
var stringUp: MutableState<Double> = mutableStateOf(0.0)
var stringDownUnit: MutableState<String> = mutableStateOf(" Byte/s")
var stringUpUnit: MutableState<String> = mutableStateOf(" Byte/s")

@SuppressLint("StaticFieldLeak")
private lateinit var activityHome: ComponentActivity

fun getAct(): ComponentActivity = activityHome

val networkSpeed: NetworkSpeedCallback = object : NetworkSpeedCallback {
    override fun setNetworkSpeed(
        download: Double,
        upload: Double,
        selectedDownUnit: String,
        selectedUpUnit: String
    ) {
        stringDown.value = download
        stringUp.value = upload
        stringDownUnit.value = selectedDownUnit
        stringUpUnit.value = selectedUpUnit
        Log.d("setNetworkSpeed", "Down: ${stringDown.value} Up: ${stringUp.value}")
    }
}

@SuppressLint("StaticFieldLeak")
val onServer: ServerCallbacks = object : ServerCallbacks {
    @Composable
    override fun onServerSelected(
        context: Context,
        viewModel: HomeViewModel,
        onAdComplete: () -> Unit,
        isPremiumUser: Boolean,
        server: Server?
    ) {
        val vpnUtil = VPNConnectionsUtil(context, getAct(), viewModel)
        val basePreferenceHelper = BasePreferenceHelper(context)
        Log.i("ServerCallbacks", "onServerSelected called! : ${server?.server_name}")

        val connectedServer = basePreferenceHelper.connectedServer
        val connectState = basePreferenceHelper.connectState

        if (isPremiumUser) {
            // 2 = connected
            if (connectState == 2) {
                if (server != null && connectedServer?.id != server.id) {
                    isServerDialog.value = true
                    serverObj.value = server
                } else {
                    basePreferenceHelper.connectedServer = server
                    basePreferenceHelper.serverObject = server
                }
            } else {
                server?.let { serverListViewModelSplash.setRecentlyConnectedServer(it) }
                basePreferenceHelper.connectedServer = server
                basePreferenceHelper.serverObject = server
                vpnUtil.startVpn()
            }
        } else {
            vpnUtil.startVpn()
        }

        MainActivity.isSelectedServersShown = true
        onAdComplete()
    }

    override fun onChangeProtocol(protocol: Protocol?, context: Context, viewModel: ServerListViewModel) {
        if (protocol == null) return
        val basePreferenceHelper = BasePreferenceHelper(context)
        protocolObj.value = protocol
        val product = basePreferenceHelper.product
        if (product?.identifier != null && product.identifier == AppEnum.FREE.key) {
            return
        }
        if (basePreferenceHelper.protocol.index == protocol.index) {
            return
        }
        // 2 = connected
        if (basePreferenceHelper.connectState == 2) {
            navHostController1.popBackStack()
            isProtocolDialog.value = true
        } else {
            basePreferenceHelper.saveProtocol(protocol)
            val server = basePreferenceHelper.connectedServer
            if (server != null) {
                val serverProtocol = viewModel.getFilteredServerByProtocolChanged(
                    basePreferenceHelper.serverData, server, protocol
                )
                if (serverProtocol.isFound) {
                    basePreferenceHelper.serverObject = serverProtocol.server
                }
            }
            serverListViewModelSplash.setCountryData()
        }
    }
}

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val eventHandler = rememberUpdatedState(newValue = onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }
        lifecycle.addObserver(observer)
        HomeScreenRemoveLifecycleObserver(lifecycle, observer)
    }
}

// Lifecycle of the Home screen: refresh the engines, the IP and the account on resume; pause/stop the VPN callbacks.
// `state` is the no-internet dialog flag of the Home screen.
fun handleHomeLifecycleEvent(
    controller: NavHostController,
    context: Context,
    model: HomeViewModel,
    prefHelper: BasePreferenceHelper,
    basePreferenceHelper: BasePreferenceHelper,
    isConnect: AtomicReference<Int?>,
    state: MutableState<Boolean>,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            Log.d("test_home_resume", "ON_RESUME: Home Screen! ${isConnect.get()}")
            navHostController1 = controller
            try {
                App.backend?.runningTunnelNames
            } catch (e: java.lang.Exception) {
                App.setBackend(GoBackend(context))
                App.backend = App.getBackend()
            }
            vpnConnectionsUtil.onResumeCallBack()
            state.value = !CheckInternetConnection.getInternetConnection(context).isConnectedToInternet
            model.getIp()
            val userResponse: UserResponse? = prefHelper.user
            model.validatePassword(
                userResponse?.userinfo?.email.toString(),
                basePreferenceHelper.password.toString(),
                "android",
                Build.VERSION.RELEASE
            )
        }

        Lifecycle.Event.ON_PAUSE -> vpnConnectionsUtil.onPauseCallBack()
        Lifecycle.Event.ON_STOP -> vpnConnectionsUtil.onStopCallBack()
        Lifecycle.Event.ON_DESTROY -> vpnConnectionsUtil.onPauseCallBack()
        else -> Log.d("test_home_resume", "else: Home Screen!")
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ShowServerDialog(prefHelper: BasePreferenceHelper, wg: VPNConnectionsUtil) {
    AlertDialog(
        onDismissRequest = { isServerDialog.value = false },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties()
    ) {
        Surface(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.onBackground
        ) {
            HomeScreenServerSwitchDialogContent(prefHelper.connectedServer, prefHelper, wg).invoke()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ShowProtocolDialog(
    prefHelper: BasePreferenceHelper,
    wg: VPNConnectionsUtil,
    serverListViewModel: ServerListViewModel
) {
    AlertDialog(
        onDismissRequest = { isProtocolDialog.value = false },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties()
    ) {
        val connectedServer = prefHelper.connectedServer
        val protocol = prefHelper.protocol
        val title = if (protocol.index == 0) AppEnum.AUTO_PROTOCOL.key else protocol.full_name
        val title2 = if (protocolObj.value.index == 0) AppEnum.AUTO_PROTOCOL.key else protocolObj.value.full_name
        val filteredServer = AtomicReference<Server?>(Server())
        val isServerFound = AtomicReference<Boolean?>(false)
        if (connectedServer != null) {
            serverListViewModel.getFilteredServerByProtocolChanged(
                prefHelper.serverData, connectedServer, protocolObj.value
            ).also {
                if (it.isFound) {
                    filteredServer.set(it.server)
                    isServerFound.set(true)
                }
            }
        }
        Surface(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.onBackground
        ) {
            HomeScreenProtocolSwitchDialogContent(title, title2, isServerFound, filteredServer, prefHelper, wg).invoke()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.NoInternetDialog(onCancelDialog: () -> Unit) {
    AlertDialog(
        onDismissRequest = onCancelDialog,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties()
    ) {
        Surface(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.onBackground
        ) {
            HomeScreenNoInternetDialogContent(onCancelDialog).invoke()
        }
    }
}

// Home screen for phones: map with the connect button, IP, location, status and speed on top; below it the
// smart-connect row and the select-location row (or, while connected, the connected server).
@Composable
fun Home(
    navHostController: NavHostController,
    activity: ComponentActivity,
    settingsNavHostController: NavHostController
) {
    activityHome = activity
    navHostController1 = navHostController
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)
    val prefHelper = BasePreferenceHelper(context)
    val coroutineScope = rememberCoroutineScope()
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }
    homeViewModel1 = homeViewModel
    // The stored connection state overrides the observed one
    val isConnect = AtomicReference<Int?>(homeViewModel.isConnect.observeAsState().value)
    isConnect.set(basePreferenceHelper.connectState)
    vpnConnectionsUtil = remember { VPNConnectionsUtil(context, activity, homeViewModel) }
    val snackBarStateRed = remember { SnackbarHostState() }
    val isNoInternet = remember { mutableStateOf(false) }

    if (!isServerModelInitialized()) {
        val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
        serverListViewModelSplash = serverListViewModel
    }

    OnLifecycleEvent(
        remember {
            HomeScreenLifecycleEventHandler(
                navHostController, context, homeViewModel, prefHelper, basePreferenceHelper, isConnect, isNoInternet
            )
        }
    )

    val apiResponse = homeViewModel.liveDataValidate.observeAsState().value
    apiResponse?.let { responseData ->
        Log.d("test_api_validate", "home => ${responseData.status} ${responseData.message}")
        if (!responseData.status) {
            basePreferenceHelper.setLoggedInState(false)
            basePreferenceHelper.clearAllData()
            settingsNavHostController.popBackStack()
            settingsNavHostController.navigate(Screen.Started.route)
        }
        homeViewModel._mutableLiveDataValidate.value = null
    }

    val validateError = homeViewModel.mutableLiveDataValidateError.observeAsState().value
    if (validateError != null) {
        coroutineScope.launch(block = HomeScreenUnstableConnectionSnackbar(snackBarStateRed))
        homeViewModel.mutableLiveDataValidateError.value = null
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.background)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (isServerDialog.value) {
                ShowServerDialog(basePreferenceHelper, vpnConnectionsUtil)
            }
            if (isProtocolDialog.value) {
                ShowProtocolDialog(basePreferenceHelper, vpnConnectionsUtil, serverListViewModelSplash)
            }
            if (isNoInternet.value) {
                NoInternetDialog { isNoInternet.value = false }
            }

            /** map, button, ip, status */
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.65f)
                    .background(Color.Transparent)
            ) {
                val (map, connectButton) = createRefs()
                val guideLine = createGuidelineFromTop(0.7f)
                Box(
                    modifier = Modifier
                        .constrainAs(map, HomeScreenMapConstraints(guideLine))
                        .background(Color.Transparent)
                ) {
                    Image(
                        painter = painterResource(R.drawable.map2),
                        contentDescription = "Home Map",
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .alpha(if (isDarkTheme.value) 0.1f else 0.6f),
                        contentScale = ContentScale.FillWidth
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(bottom = 130.dp)
                            .background(Color.Transparent),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Bottom
                    ) {
                        val connectedServer = basePreferenceHelper.connectedServer
                        homeViewModel.mutableLiveDataIpInfo.observeAsState().value
                        val ipinfo = basePreferenceHelper.ipinfo
                        val ip = if (isConnect.get() != 2) ipinfo?.query else connectedServer?.ip.toString()
                        Text(
                            text = "IP ${ip ?: ""}",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.headlineLarge.copy(fontSize = 18.sp)
                        )
                        Row(
                            modifier = Modifier.padding(top = 5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val iso = if (isConnect.get() != 2) ipinfo?.countryCode else connectedServer?.iso
                            val drawable = Utils.getDrawable(context, iso)
                            if (drawable != 0) {
                                Image(
                                    painter = painterResource(drawable),
                                    contentDescription = "Country",
                                    modifier = Modifier
                                        .padding(end = 6.dp)
                                        .size(15.dp)
                                        .clip(CircleShape),
                                    contentScale = ContentScale.FillBounds
                                )
                            }
                            val location = if (isConnect.get() != 2) {
                                "${ipinfo?.city ?: ""}, ${ipinfo?.country ?: ""}"
                            } else {
                                "${connectedServer?.server_name ?: ""}, ${connectedServer?.country ?: ""}"
                            }
                            Text(
                                text = location,
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp)
                            )
                        }
                        val statusText = when (isConnect.get()) {
                            2 -> context.getString(R.string.connected)
                            1 -> context.getString(R.string.connecting)
                            else -> context.getString(R.string.disconnected)
                        }
                        Text(
                            text = statusText,
                            modifier = Modifier.padding(top = 5.dp),
                            color = if (isConnect.get() == 2) MaterialTheme.colorScheme.surfaceContainerHigh
                            else MaterialTheme.colorScheme.surfaceTint,
                            style = MaterialTheme.typography.displaySmall.copy(fontSize = 18.sp)
                        )
                        if (isConnect.get() == 2) {
                            Row(
                                modifier = Modifier.padding(top = 5.dp),
                                horizontalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = "\u2193 " + String.format("%.1f", stringDown.value) + stringDownUnit.value,
                                    modifier = Modifier.padding(end = 15.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.labelMedium.copy(fontSize = 14.sp)
                                )
                                Text(
                                    text = "\u2191 " + String.format("%.1f", stringUp.value) + stringUpUnit.value,
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.labelMedium.copy(fontSize = 14.sp)
                                )
                            }
                        }
                    }
                }

                Box(
                    modifier = Modifier
                        .constrainAs(connectButton, HomeScreenConnectButtonConstraints(guideLine, map))
                        .background(Color.Transparent)
                ) {
                    IconButton(
                        onClick = HomeScreenConnectButtonClick(
                            basePreferenceHelper,
                            isConnect,
                            prefHelper,
                            navHostController,
                            homeViewModel,
                            context
                        ),
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Transparent)
                    ) {
                        HomeScreenConnectButtonImage(isConnect).invoke()
                    }
                }
            }

            /** smart connect and location rows */
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.35f)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AddRowSmart(navHostController, basePreferenceHelper, isConnect)
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(28.dp))
                        .clickable {
                            toChangeServer.value = false
                            navHostController.navigate(Screen.ServerList.route)
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = context.getString(R.string.select_location),
                        modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        ShowCustomSnackBar(
            snackBarStateRed,
            R.color.Red,
            R.color.white,
            Modifier.align(Alignment.BottomCenter)
        )
    }
}

// Smart-connect row: the server chosen by the smart-connect setting and a button that connects to it.
@Composable
fun ColumnScope.AddRowSmart(
    navHostController: NavHostController,
    basePreferenceHelper: BasePreferenceHelper,
    isConnect: AtomicReference<Int?>
) {
    val context = LocalContext.current
    val recommendedServer = basePreferenceHelper.recommendedServerObject
    val smartServer: Server? = when (basePreferenceHelper.smartList) {
        smartConnect[1] -> basePreferenceHelper.connectedServer ?: recommendedServer
        smartConnect[2] -> basePreferenceHelper.smartServerObject ?: recommendedServer
        else -> recommendedServer
    }
    val smartText = when (basePreferenceHelper.smartList) {
        smartConnect[1] -> context.getString(R.string.recently)
        smartConnect[2] -> context.getString(R.string.any_specific)
        else -> context.getString(R.string.recommended)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(28.dp))
            .padding(horizontal = 15.dp, vertical = 8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val icon = Utils.getDrawable(context, smartServer?.iso)
            if (icon != 0) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = "Country Logo",
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.FillBounds
                )
            }
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(
                    text = smartText,
                    color = MaterialTheme.colorScheme.surfaceContainerLow,
                    style = MaterialTheme.typography.headlineSmall.copy(fontSize = 12.sp),
                    maxLines = 1
                )
                Text(
                    text = smartServer?.server_name.toString(),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp),
                    maxLines = 1
                )
            }
        }
        Button(
            onClick = {
                val identifier = basePreferenceHelper.product?.identifier
                if (identifier == AppEnum.FREE.key) {
                    Screen.Subscription.setTrue(true)
                    navHostController.navigate(Screen.Subscription.route)
                    return@Button
                }
                basePreferenceHelper.smartServerObject = smartServer
                when (isConnect.get()) {
                    2 -> {
                        val connectedServer = basePreferenceHelper.connectedServer
                        if (smartServer != null && connectedServer?.id != smartServer.id) {
                            isServerDialog.value = true
                            serverObj.value = smartServer
                        } else {
                            vpnConnectionsUtil.stopVpn()
                        }
                    }

                    1 -> vpnConnectionsUtil.stopVpn()
                    else -> {
                        basePreferenceHelper.connectedServer = smartServer
                        basePreferenceHelper.serverObject = smartServer
                        smartServer?.let { serverListViewModelSplash.setRecentlyConnectedServer(it) }
                        vpnConnectionsUtil.startVpn()
                    }
                }
            },
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(40.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.blue_text),
                contentColor = colorResource(R.color.white)
            )
        ) {
            Text(
                text = context.getString(R.string.smart_connect),
                style = MaterialTheme.typography.labelLarge.copy(fontSize = 16.sp)
            )
        }
    }
}
