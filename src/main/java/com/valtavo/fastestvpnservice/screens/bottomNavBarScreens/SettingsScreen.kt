package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings as AndroidSettings
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.isSearchModelInitialized
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.isSplashModelInitialized
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.splashViewModelSplash
import com.valtavo.fastestvpnservice.screensTV.AddLanguageTV
import com.valtavo.fastestvpnservice.screensTV.AddRowDarkLightThemeTV
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SettingsViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.launch

lateinit var settingsViewModel: SettingsViewModel

fun isSettingsViewModel(): Boolean = ::settingsViewModel.isInitialized

@JvmName("getSettingsViewModelGlobal")
fun getSettingsViewModel(): SettingsViewModel = settingsViewModel

// "Launch on startup" switch: on when the app may draw over other apps (set by MainActivity too).
var isSwitch: MutableState<Boolean> = mutableStateOf(false)

// Protocol titles the account may choose: "Auto" and the titles of the available protocol keys.
fun getAvailableProtocols(prefHelper: BasePreferenceHelper): List<String> {
    val list = ArrayList<String>()
    list.add(AppEnum.AUTO_PROTOCOL.title)
    for (s in prefHelper.availableProtocols) {
        when {
            s.contains(AppEnum.WG_PROTOCOL.key) -> list.add(AppEnum.WG_PROTOCOL.title)
            s.contains(AppEnum.IKEV2_PROTOCOL.key) -> list.add(AppEnum.IKEV2_PROTOCOL.title)
            s.contains(AppEnum.TCP_PROTOCOL.key) -> list.add(AppEnum.TCP_PROTOCOL.title)
            s.contains(AppEnum.UDP_PROTOCOL.key) -> list.add(AppEnum.UDP_PROTOCOL.title)
        }
    }
    return list
}

// Constant composable lambdas of the settings screen (named by ComposableSingletons$SettingsScreenKt).
val SettingsScreenLambda1: @Composable () -> Unit = {}
val SettingsScreenLambda2: @Composable () -> Unit = {}
val SettingsScreenLambda3: @Composable () -> Unit = {
    Text(
        text = LocalContext.current.getString(R.string.search_location),
        color = colorResource(id = R.color.dark_blue_gray_text),
        style = MaterialTheme.typography.displaySmall
    )
}
val SettingsScreenLambda4: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.search3x),
        contentDescription = "Search Icon",
        modifier = Modifier.size(21.dp)
    )
}
val SettingsScreenLambda5: @Composable ColumnScope.() -> Unit = {}
val SettingsScreenLambda6: @Composable () -> Unit = {}
val SettingsScreenLambda7: @Composable RowScope.() -> Unit = {}
val SettingsScreenLambda8: @Composable RowScope.() -> Unit = {}
val SettingsScreenLambda9: @Composable () -> Unit = {}
val SettingsScreenLambda10: @Composable () -> Unit = {}
val SettingsScreenLambda11: @Composable () -> Unit = {}
val SettingsScreenLambda12: @Composable () -> Unit = {}
val SettingsScreenLambda13: @Composable () -> Unit = {}

private fun protocolOf(title: String): Protocol? = when (title) {
    AppEnum.AUTO_PROTOCOL.title -> Protocol(AppEnum.AUTO_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 0)
    AppEnum.WG_PROTOCOL.title -> Protocol(AppEnum.WG_PROTOCOL.title, AppEnum.WG_PROTOCOL.key, 1)
    AppEnum.IKEV2_PROTOCOL.title -> Protocol(AppEnum.IKEV2_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 2)
    AppEnum.TCP_PROTOCOL.title -> Protocol(AppEnum.TCP_PROTOCOL.title, AppEnum.TCP_PROTOCOL.key, 3)
    AppEnum.UDP_PROTOCOL.title -> Protocol(AppEnum.UDP_PROTOCOL.title, AppEnum.UDP_PROTOCOL.key, 4)
    else -> null
}

@Composable
fun Settings(navHostController: NavHostController, activity: ComponentActivity) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val helper = BasePreferenceHelper(context)
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }
    val vpnHelper = remember { VPNConnectionsUtil(context, activity, homeViewModel) }
    val settingsModel: SettingsViewModel = viewModel { SettingsViewModel(context) }
    settingsViewModel = settingsModel
    // AddLanguageTV, shared with the TV, fetches the servers again through the TV screens' splash view model
    com.valtavo.fastestvpnservice.screensTV.splashViewModelSplash = viewModel { SplashViewModel(context) }
    LaunchedEffect(Unit) { settingsModel.getConnectedWifi() }
    navHostController1 = navHostController
    val screenTitle = remember { mutableStateOf(context.getString(R.string.settings)) }

    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(start = 24.dp, top = 50.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AddTextSettings(
                if (Build.VERSION.SDK_INT >= 33) context.getString(R.string.settings) else screenTitle.value,
                28.sp,
                MaterialTheme.colorScheme.primary,
                0.dp,
                0.dp,
                MaterialTheme.typography.headlineLarge
            )
            Spacer(modifier = Modifier.height(22.dp))
            AddRowSettingsColumn(R.drawable.vpn_protocols3x, context.getString(R.string.vpn_protocols), navHostController)
            AddRowSettingsSmart(
                R.drawable.smart_connect3x,
                context.getString(R.string.smart_connect),
                false,
                true,
                navHostController,
                5.dp
            )
            AddRowSettings(R.drawable.smart_connect3x, context.getString(R.string.auto_connect)) {
                navHostController.navigate(Screen.AutoConnect.route)
            }
            AddRowSwitch(R.drawable.adblock3x, context.getString(R.string.adblock), remember { mutableStateOf(helper.adBlockState) }) { checked ->
                helper.saveAdBlockState(checked)
                val state = helper.connectState
                if (state == 2 || state == 1) {
                    vpnHelper.stopVpn()
                    Handler().postDelayed({ vpnHelper.startVpn() }, 500)
                }
            }
            AddRowSettings(R.drawable.split_tunneling3x, context.getString(R.string.split_tunneling)) {
                navHostController.navigate(Screen.SplitTunneling.route)
            }
            AddRowSettings(R.drawable.notification3x, context.getString(R.string.notifcation)) {
                navHostController.navigate(Screen.Notifications.route)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AddRowSwitch(R.drawable.ic_launcher, "Launch on startup", isSwitch) { checked ->
                    if (checked && !AndroidSettings.canDrawOverlays(context)) {
                        isSwitch.value = false
                        val intent = Intent(
                            AndroidSettings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.packageName)
                        )
                        activity.startActivityForResult(intent, MainActivity.SCREEN_OVERLAY)
                    } else {
                        helper.saveLaunchState(checked)
                    }
                }
            }
            AddRowDarkLightThemeTV(Icons.Default.DarkMode, context.getString(R.string.appearance))
            AddLanguageTV(R.drawable.language2x, context.getString(R.string.language)) {
                screenTitle.value = it
                if (isSplashModelInitialized()) splashViewModelSplash.serverDataApi()
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

@Composable
fun ColumnScope.AddTextSettings(
    title: String,
    fontSizeText: TextUnit,
    fontColor: Color,
    modifierStart: Dp,
    modifierTop: Dp,
    typography: TextStyle
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = modifierStart, top = modifierTop, bottom = 10.dp),
        color = fontColor,
        style = typography.copy(fontSize = fontSizeText)
    )
}

@Composable
fun AddTextSettingsLanguage(
    text: String,
    fontSize: TextUnit,
    textColor: Color,
    paddingStart: Dp,
    titleSmall: TextStyle
) {
    Text(
        text = text,
        modifier = Modifier.padding(start = paddingStart),
        color = textColor,
        style = titleSmall.copy(fontSize = fontSize)
    )
}

@Composable
fun AddTextSettingsLanguage(
    scope: ColumnScope,
    textValue: String,
    textSize: TextUnit,
    textColor: Color,
    start: Dp,
    top: Dp,
    style: TextStyle
) {
    with(scope) {
        Text(
            text = textValue,
            modifier = Modifier
                .padding(start = start, top = top)
                .align(Alignment.Start),
            color = textColor,
            style = style.copy(fontSize = textSize)
        )
    }
}

@Composable
private fun ColumnScope.AddRowSettings(icon: Int, text: String, onPress: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, end = 24.dp)
            .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(4.dp))
            .height(61.dp)
            .clickable { onPress() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = text,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 18.dp),
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.frontarrow3x),
            contentDescription = "Front_Arrow",
            modifier = Modifier
                .padding(end = 20.dp)
                .size(width = 10.dp, height = 18.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }
}

@Composable
private fun ColumnScope.AddRowSwitch(
    icon: Int,
    text: String,
    state: MutableState<Boolean>,
    onChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, end = 24.dp)
            .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(4.dp))
            .height(61.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = text,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 18.dp),
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.weight(1f))
        Switch(
            checked = state.value,
            onCheckedChange = { checked ->
                state.value = checked
                onChange(checked)
            },
            modifier = Modifier.padding(end = 13.dp),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = colorResource(id = R.color.switch_green),
                uncheckedThumbColor = colorResource(id = R.color.white),
                uncheckedTrackColor = colorResource(id = R.color.switch_gray),
                uncheckedBorderColor = colorResource(id = R.color.switch_gray)
            )
        )
    }
}

// VPN protocol row and its sheet; a choice goes through onServer.onChangeProtocol.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.AddRowSettingsColumn(icon: Int, text: String, navHostController: NavHostController) {
    val context = LocalContext.current
    val preferenceHelper = BasePreferenceHelper(context)
    val availableProtocols = getAvailableProtocols(preferenceHelper)
    val isSheetOpen = remember { mutableStateOf(false) }
    val selectedProtocol = remember { mutableStateOf(preferenceHelper.protocol.full_name) }
    val isTablet = isTablet()

    if (!isServerModelInitialized()) {
        val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
        serverListViewModelSplash = serverListViewModel
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, end = 24.dp)
            .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(4.dp))
            .height(61.dp)
            .clickable { isSheetOpen.value = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "World",
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        SettingsScreenRowTitleAndProtocol(text, isTablet, selectedProtocol).invoke()
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.frontarrow3x),
            contentDescription = "Front_Arrow",
            modifier = Modifier
                .padding(end = 20.dp)
                .size(width = 10.dp, height = 18.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }

    if (isSheetOpen.value) {
        ModalBottomSheet(
            onDismissRequest = { isSheetOpen.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = SettingsScreenLambda1
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 25.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AddTextSettings(
                    context.getString(R.string.vpn_protocols),
                    18.sp,
                    MaterialTheme.colorScheme.primary,
                    15.dp,
                    16.dp,
                    MaterialTheme.typography.titleMedium
                )
                availableProtocols.forEach { protocol ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 2.dp)
                            .selectable(
                                selected = protocol == selectedProtocol.value,
                                onClick = {
                                    selectedProtocol.value = protocol
                                    isSheetOpen.value = false
                                    navHostController1 = navHostController
                                    onServer.onChangeProtocol(protocolOf(protocol), context, serverListViewModelSplash)
                                }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = protocol == selectedProtocol.value,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = colorResource(id = R.color.radio_button_blue),
                                unselectedColor = colorResource(id = R.color.gray_icon)
                            )
                        )
                        Text(
                            text = protocol,
                            modifier = Modifier.padding(start = 12.dp),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}

// Smart-connect row with its sheet (Recommended / Recently connected / Any specific location) and, for the
// last choice, a search sheet of the servers. descText shows the chosen server under the text; rowNeeded the arrow.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.AddRowSettingsSmart(
    icon: Int,
    text: String,
    descText: Boolean,
    rowNeeded: Boolean,
    navHostController: NavHostController,
    top: Dp
) {
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)
    val isSmartSheetOpen = remember { mutableStateOf(false) }
    val isAnySpecificSheetOpen = remember { mutableStateOf(false) }
    val selectedSmartConnect = remember { mutableStateOf(basePreferenceHelper.smartList) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = top, end = 24.dp)
            .background(MaterialTheme.colorScheme.onBackground, RoundedCornerShape(4.dp))
            .height(61.dp)
            .clickable { isSmartSheetOpen.value = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "World",
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        Column(modifier = Modifier.padding(start = 18.dp)) {
            Text(
                text = text,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1
            )
            if (descText) {
                val server = basePreferenceHelper.smartServerObject ?: basePreferenceHelper.recommendedServerObject
                Text(
                    text = server?.server_name ?: "",
                    modifier = Modifier.alpha(0.6f),
                    style = MaterialTheme.typography.headlineSmall.copy(fontSize = 12.sp),
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1
                )
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        if (rowNeeded) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(end = 20.dp)
                    .size(width = 10.dp, height = 18.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }

    if (isSmartSheetOpen.value) {
        ModalBottomSheet(
            onDismissRequest = { isSmartSheetOpen.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = SettingsScreenLambda2
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 25.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AddTextSettings(
                    context.getString(R.string.smart_connect),
                    18.sp,
                    MaterialTheme.colorScheme.primary,
                    20.dp,
                    16.dp,
                    MaterialTheme.typography.titleMedium
                )
                smartConnect.forEach { s ->
                    val smartText = when (s) {
                        smartConnect[0] -> context.getString(R.string.recommended)
                        smartConnect[1] -> context.getString(R.string.recently)
                        else -> context.getString(R.string.any_specific)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 2.dp)
                            .selectable(
                                selected = selectedSmartConnect.value == s,
                                onClick = {
                                    selectedSmartConnect.value = s
                                    basePreferenceHelper.saveSmartList(s)
                                    com.valtavo.fastestvpnservice.screens.settingsScreenAll.selectedSmart.value = s
                                    isSmartSheetOpen.value = false
                                    if (s == smartConnect[2]) {
                                        isAnySpecificSheetOpen.value = true
                                    }
                                }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = s == selectedSmartConnect.value,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = colorResource(id = R.color.radio_button_blue),
                                unselectedColor = colorResource(id = R.color.gray_icon)
                            )
                        )
                        Column {
                            Text(
                                text = smartText,
                                modifier = Modifier.padding(start = 12.dp),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.bodySmall
                            )
                            if (s == smartConnect[2] && selectedSmartConnect.value == smartConnect[2]) {
                                val server = basePreferenceHelper.smartServerObject
                                    ?: basePreferenceHelper.recommendedServerObject
                                Text(
                                    text = server?.server_name.toString(),
                                    modifier = Modifier.padding(start = 12.dp),
                                    style = MaterialTheme.typography.labelLarge.copy(
                                        color = colorResource(id = R.color.gray_icon),
                                        fontSize = 12.sp
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    if (isAnySpecificSheetOpen.value) {
        val searchText = remember { mutableStateOf("") }
        if (!isSearchModelInitialized()) {
            if (!isSplashModelInitialized()) {
                val splashViewModel: SplashViewModel = viewModel { SplashViewModel(context) }
                splashViewModelSplash = splashViewModel
            }
            if (!isServerModelInitialized()) {
                val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
                serverListViewModelSplash = serverListViewModel
            }
            val searchViewModel: SearchListViewModel = viewModel {
                SearchListViewModel(context, serverListViewModelSplash, splashViewModelSplash)
            }
            searchListViewModelSplash = searchViewModel
        }
        val isActive = searchListViewModelSplash.isActive.observeAsState().value ?: false
        val coroutineScope = rememberCoroutineScope()

        ModalBottomSheet(
            onDismissRequest = { isAnySpecificSheetOpen.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier.padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LaunchedEffect(
                    searchText.value,
                    block = remember(searchText.value) { SettingsScreenSmartSearchDebounced(searchText) }
                )
                DockedSearchBar(
                    query = searchText.value,
                    onQueryChange = { searchText.value = it },
                    onSearch = {
                        coroutineScope.launch(block = SettingsScreenSmartSearchSubmit())
                    },
                    active = isActive,
                    onActiveChange = { active ->
                        coroutineScope.launch(block = SettingsScreenSmartSearchActiveChange(active))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(horizontal = 10.dp),
                    placeholder = SettingsScreenLambda3,
                    leadingIcon = SettingsScreenLambda4,
                    colors = SearchBarDefaults.colors(
                        containerColor = colorResource(id = R.color.white),
                        dividerColor = Color.Transparent,
                        inputFieldColors = TextFieldDefaults.colors(
                            focusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
                            unfocusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
                            cursorColor = colorResource(id = R.color.dark_blue_gray_text)
                        )
                    ),
                    content = SettingsScreenLambda5
                )
                val searchServersList = searchListViewModelSplash.countriesListSettings.collectAsState().value
                val itemContent = SettingsScreenSmartServerRow(
                    searchServersList,
                    navHostController,
                    isAnySpecificSheetOpen
                )
                LazyColumn(modifier = Modifier.padding(top = 20.dp, bottom = 40.dp)) {
                    items(
                        count = searchServersList.size,
                        key = null,
                        contentType = SettingsScreenSmartServerContentType<Any?>(
                            SettingsScreenSmartServerNoContentType,
                            searchServersList
                        )
                    ) { index ->
                        itemContent.invoke(this, index)
                    }
                }
            }
        }
    }
}
