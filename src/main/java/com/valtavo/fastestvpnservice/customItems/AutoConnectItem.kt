/*
 * Renders the auto-connect rows for the mobile network and for each Wi-Fi network, where each row
 * toggles whether that network is added to the auto-connect list. The mobile row only stores a
 * flag through setMobileNetworkState. The Wi-Fi row calls onClickAutoConnect, which does several
 * things in order: it rebuilds the list from settingsViewModel.liveDataConnectedWifi, persists it,
 * picks a server from the smartList setting, starts or stops the VPN, and then publishes the list
 * back to the live data. Both rows ignore taps and draw in gray while the shared isSwitchMutable
 * flag is false.
 */
package com.valtavo.fastestvpnservice.customItems

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.homeViewModel1
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isHomeViewModel1
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isVpnConnectionsUtil
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.settingsViewModel
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.vpnConnectionsUtil
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.isSwitchMutable
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

/**
 * Draws the mobile network row. isAddedState is seeded from isAdded with rememberSaveable, so it
 * survives configuration changes, and a later isAdded value passed by the caller does not replace
 * the remembered one.
 */
@Composable
fun AutoConnectItem(isAdded: Boolean, basePreferenceHelper: BasePreferenceHelper, isEnabled: Boolean) {
    // Use a state variable to hold the current value and update it on click
    val isAddedState = rememberSaveable { mutableStateOf(isAdded) }

    // The Box's clickable has an empty action and no indication, so taps on the free area of the
    // row are taken without a ripple and do nothing.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 20.dp, end = 27.dp)
            .background(Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { },
        contentAlignment = Alignment.CenterStart
    ) {
        // Mobile Icon
        val icon = painterResource(id = R.drawable.cellular_alt_24)
        // The icon sits at the start of the Box, and the name Surface starts 40 dp in to clear it.
        Icon(
            painter = icon,
            contentDescription = "Mobile Network",
            modifier = Modifier
                .padding(0.dp)
                .size(20.dp)
                .align(Alignment.CenterStart),
            tint = colorResource(id = R.color.gray_icon)
        )

        // Mobile Name
        Surface(
            modifier = Modifier
                .padding(start = 40.dp, end = 110.dp)
                .align(Alignment.CenterStart)
                .background(Color.Transparent),
            color = Color.Transparent
        ) {
            // The 110 dp end padding on the surrounding Surface keeps a long name, which is cut
            // with an ellipsis on one line, clear of the Add/Remove control aligned at the right
            // end.
            Text(
                text = "Mobile network",
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(id = R.color.gray_icon),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // Get the current state value
        val text = if (isAddedState.value) "Remove" else "Add"
        // The text and icon share this color: gray while isSwitchMutable is false, red when the
        // row is added and offers "Remove", and sea green when it offers "Add".
        val color = if (!isSwitchMutable.value) {
            colorResource(id = R.color.gray_icon)
        } else {
            if (isAddedState.value) colorResource(id = R.color.Red) else colorResource(id = R.color.LightSeaGreen)
        }

        // Row containing the add icon and the text
        Row(
            modifier = Modifier
                .padding(0.dp)
                .align(Alignment.CenterEnd)
                .background(Color.Transparent)
                .pointerInput(Unit) {
                    // A tap anywhere on the Row, text included, does the same toggle as the
                    // IconButton below. isSwitchMutable is read when the tap happens, so taps made
                    // while it is false change nothing.
                    detectTapGestures {
                        if (isSwitchMutable.value) {
                            isAddedState.value = !isAddedState.value
                            // The state is flipped first, so the preference receives the new
                            // value; for example, "Add" on a false row stores true.
                            onClickMobileItem(basePreferenceHelper, isAddedState.value)
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Text
            Text(
                text = text,
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                color = color,
                style = MaterialTheme.typography.displayMedium
            )

            // Add icon button
            IconButton(
                onClick = {
                    if (isSwitchMutable.value) {
                        isAddedState.value = !isAddedState.value
                        onClickMobileItem(basePreferenceHelper, isAddedState.value)
                    }
                },
                modifier = Modifier.size(20.dp)
            ) {
                // The icon follows the same state as the label: a remove outline when the row is
                // added and an add outline otherwise.
                val addIcon: Painter = if (isAddedState.value) {
                    painterResource(id = R.drawable.remove_circle_outline_24)
                } else {
                    painterResource(id = R.drawable.add_circle_outline_24)
                }

                Icon(
                    painter = addIcon,
                    contentDescription = "Server Logo",
                    modifier = Modifier.size(20.dp),
                    tint = color
                )
            }
        }
    }
}

/**
 * The mobile toggle only persists the flag. Unlike the Wi-Fi path, it neither rebuilds any list
 * nor touches the VPN.
 */
fun onClickMobileItem(basePreferenceHelper: BasePreferenceHelper, isAdded: Boolean) {
    basePreferenceHelper.setMobileNetworkState(isAdded)
}

/**
 * Draws one Wi-Fi row for the given AutoConnectModel, preceded by a divider line. isAddedState
 * uses plain remember, seeded from wifiList.isAdded, so it does not survive configuration changes.
 */
@Composable
fun AutoConnectWifiItem(
    wifiList: AutoConnectModel,
    basePreferenceHelper: BasePreferenceHelper,
    connectedWifiSsid: String,
    context: Context,
    isEnabled:Boolean
) {

    // This logs on every recomposition of the row.
    Log.d("autoconnect", "AutoConnectWifiItem = ${wifiList.wifiName} ${wifiList.isAdded}")
    // Use a state variable to hold the current value and update it on click
    val isAddedState = remember { mutableStateOf(wifiList.isAdded) }
    val coroutine = rememberCoroutineScope()
    // The factory runs only when the current ViewModelStoreOwner has no HomeViewModel yet. Later
    // rows and recompositions get the existing instance, built with the context and coroutine
    // scope of the first composition.
    val observer: HomeViewModel = viewModel(factory = viewModelFactory {
        initializer { HomeViewModel(context, coroutine) }
    })

    // This is a 1 dp full-width gray line at 60% alpha that separates this row from the one above.
    Surface(
        modifier = Modifier
            .padding(start = 0.dp, top = 20.dp, end = 27.dp)
            .height(1.dp)
            .fillMaxWidth()
            .alpha(.6f),
        color = colorResource(id = R.color.gray_icon)
    ) {}

    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 20.dp, end = 27.dp)
            .background(Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { },
        contentAlignment = Alignment.CenterStart
    ) {
        // Wifi Icon
        val icon = Icons.Default.Wifi
        // The Wi-Fi icon uses the Material vector rather than a drawable, but it has the same size
        // and tint as the mobile icon.
        Icon(
            imageVector = icon,
            contentDescription = "Wifi",
            modifier = Modifier
                .padding(0.dp)
                .size(20.dp)
                .align(Alignment.CenterStart),
            tint = colorResource(id = R.color.gray_icon)
        )

        // Wifi Name
        Surface(
            modifier = Modifier
                .padding(start = 40.dp, end = 110.dp)
                .align(Alignment.CenterStart)
                .background(Color.Transparent),
            color = Color.Transparent
        ) {
            Text(
                text = wifiList.wifiName,
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(id = R.color.gray_icon),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // Get the current state value
        val text = if (isAddedState.value) "Remove" else "Add"
        val color = if (!isSwitchMutable.value) {
            colorResource(id = R.color.gray_icon)
        } else {
            if (isAddedState.value) colorResource(id = R.color.Red) else colorResource(id = R.color.LightSeaGreen)
        }

        // Row containing the add icon and the text
        Row(
            modifier = Modifier
                .padding(0.dp)
                .align(Alignment.CenterEnd)
                .background(Color.Transparent)
                .pointerInput(Unit) {
                    detectTapGestures {
                        if (isSwitchMutable.value) {
                            isAddedState.value = !isAddedState.value
                            // The handler gets the already flipped state together with the row's
                            // model, the SSID of the current network and the shared HomeViewModel.
                            onClickAutoConnect(
                                basePreferenceHelper, isAddedState.value,
                                wifiList = wifiList,
                                connectedWifiSsid,
                                observer
                            )
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Text
            Text(
                text = text,
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                color = color,
                style = MaterialTheme.typography.displayMedium
            )

            // Add icon button
            IconButton(
                onClick = {
                    if (isSwitchMutable.value) {
                        isAddedState.value = !isAddedState.value
                        onClickAutoConnect(
                            basePreferenceHelper,
                            isAddedState.value,
                            wifiList = wifiList,
                            connectedWifiSsid,
                            observer
                        )
                    }
                },
                modifier = Modifier.size(20.dp)
            ) {
                val addIcon: Painter = if (isAddedState.value) {
                    painterResource(id = R.drawable.remove_circle_outline_24)
                } else {
                    painterResource(id = R.drawable.add_circle_outline_24)
                }

                Icon(
                    painter = addIcon,
                    contentDescription = "Server Logo",
                    modifier = Modifier.size(20.dp),
                    tint = color
                )
            }
        }
    }
}

/**
 * Applies a Wi-Fi add or remove. wifiListAdded is the list that is published to the UI at the end;
 * it is persisted in every case except removal of the connected network.
 */
fun onClickAutoConnect(
    basePreferenceHelper: BasePreferenceHelper,
    isAddedWifi: Boolean,
    wifiList: AutoConnectModel,
    connectedWifiSsid: String,
    homeViewModel: HomeViewModel
) {
    val wifiListAdded = ArrayList<AutoConnectModel>()
    var wifiListRemove = ArrayList<AutoConnectModel>()
    // savedList is null when the live data holds no value yet.
    val savedList = settingsViewModel.liveDataConnectedWifi.value as ArrayList<AutoConnectModel>?

    if (!isAddedWifi) {
        Log.d("autoconnect", "isAddedWifi inside")
        // In the removal branch, both lists start as copies of the saved list, or stay empty when
        // there is none.
        savedList?.let {
            wifiListAdded.addAll(it)
            wifiListRemove.addAll(it)
        }
        // When the removed network is not the one connected now, it is dropped from both lists by
        // AutoConnectModel equality, and the shortened list is persisted.
        if (wifiList.wifiName != connectedWifiSsid) {
            wifiListAdded.remove(wifiList)
            wifiListRemove.remove(wifiList)
            basePreferenceHelper.setAutoConnectList(wifiListAdded)
        } else {
            // When the removed network is the connected one, it stays in the displayed list as a
            // copy with isAdded false but is left out of the persisted list. For example, saved
            // [A(true), B(true)] with B connected and removed gives a displayed list of [A(true),
            // B(false)] and a persisted list of [A(true)]. The loop only replaces elements in
            // place, and the removal happens on the other list.
            wifiListAdded.forEachIndexed { index, element ->
                if (element.wifiName == wifiList.wifiName) {
                    wifiListAdded[index] = AutoConnectModel(wifiList.wifiName, isAddedWifi)
                    wifiListRemove.remove(wifiList)
                }
            }
            basePreferenceHelper.setAutoConnectList(wifiListRemove)
        }
    } else {
        Log.d("autoconnect", "isAddedWifi else")
        // In the add branch, every saved entry whose name matches is replaced by a copy with
        // isAdded true; for example, [A(false), B(true)] becomes [A(true), B(true)] when A is
        // added. A name that is absent from a non-null saved list is not appended. The elvis
        // branch runs only when savedList is null and starts the list with this one network.
        savedList?.let {
            wifiListAdded.addAll(it)
            wifiListAdded.forEachIndexed { index, element ->
                if (element.wifiName == wifiList.wifiName) {
                    wifiListAdded[index] = AutoConnectModel(wifiList.wifiName, isAddedWifi)
                }
            }
        } ?: wifiListAdded.add(AutoConnectModel(wifiList.wifiName, isAddedWifi))
        // This branch persists the same list that it later publishes.
        basePreferenceHelper.setAutoConnectList(wifiListAdded)

    }

    Log.d("autoconnect", "wifiListAdded = ${wifiListAdded.size}")
    Log.d("autoconnect_state", "wifiListAdded = $wifiListAdded")
    Log.d("autoconnect_state", "wifiListRemove = $wifiListRemove")

    // This is true only if the connected SSID has an entry marked isAdded. In the removal example
    // above, B(false) makes it false.
    val isCurrentNetworkConnected =
        wifiListAdded.any { it.wifiName == connectedWifiSsid && it.isAdded == true }

    // A null value, or no initialized homeViewModel1, counts as 0.
    val isConnect = if (isHomeViewModel1()) {homeViewModel1.isConnect.value ?: 0} else 0
    Log.d("autoconnect_state", "isConnect = $isConnect ${isCurrentNetworkConnected}")
    var smartServer: Server? = basePreferenceHelper.smartServerObject

    var recommendedServerItem = basePreferenceHelper.recommendedServerObject
    var smartList = basePreferenceHelper.smartList

    // The first smartConnect option always uses the recommended server. The second and third use
    // the saved smart server and fall back to the recommended one when it is null. Any other
    // smartList value keeps the smartServerObject that was read above.
    if (smartList == smartConnect[0]) {
        smartServer = basePreferenceHelper.recommendedServerObject
    } else if (smartList == smartConnect[1]) {
        smartServer = basePreferenceHelper.smartServerObject ?: recommendedServerItem
    } else if (smartList == smartConnect[2]) {
        smartServer = basePreferenceHelper.smartServerObject ?: recommendedServerItem

    }

    Log.d("autoconnect_state", "smartServer = ${smartServer?.server_name} & $smartList")
    // The chosen server is saved as the connected server whether or not the VPN is started or
    // stopped below.
    basePreferenceHelper.setConnectedServer(smartServer)
    // These steps run only if vpnConnectionsUtil is initialized. An added network with isConnect 2
    // or 1 stops the VPN, and a network that is not added with isConnect 0 starts it. Any other
    // pair, such as not added with 2, changes nothing.
    if (isVpnConnectionsUtil()) {
        if (isCurrentNetworkConnected && isConnect == 2) {
            // Disconnect the VPN
            Log.d("autoconnect_state", "Disconnect VPN")
            vpnConnectionsUtil.stopVpn()

        } else if (!isCurrentNetworkConnected && isConnect == 0) {
            // Connect to the VPN
            Log.d("autoconnect_state", "Connect VPN")
            vpnConnectionsUtil.startVpn()

        } else if (isCurrentNetworkConnected && isConnect == 1) {
            // Stop connecting if the current network is connected
            Log.d("autoconnect_state", "Connecting VPN")
            vpnConnectionsUtil.stopVpn()

        }
    }


    // Publishing wifiListAdded updates observers of the live data, and the next call reads it as
    // savedList. After removing the connected network, this list still holds the entry marked
    // false, while the persisted list does not.
    settingsViewModel.mutableLiveDataConnectedWifi.value = wifiListAdded
}
