/*
 * Builds the auto-connect settings screen, along with a callback that passes Wi-Fi results to the
 * settings view model. The callback writes the Wi-Fi list and the connected SSID into the view
 * model's mutable LiveData, but only when that view model exists. AutoConnectScreen observes the
 * matching LiveData and recomposes when either value changes. The top-level states selectedSmart
 * and isSwitchMutable are refreshed from BasePreferenceHelper on every composition, and child rows
 * read them. The screen layers its parts inside one Box using fixed top paddings: the header at
 * 50dp, the toggle row at 120dp and the content column at 170dp.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.customItems.AutoConnectItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.AutoConnectCallback
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddRowSettingsSmart
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.getSettingsViewModel
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isSettingsViewModel

/**
 * Holds the preferred smart-location label. It is overwritten from preferences each time
 * AutoConnectScreen composes, then shown by AddRowSettingsSmart.
 */
var selectedSmart = mutableStateOf("")
/**
 * Mirrors the stored auto-connect state for AutoConnectItem. Because it is top-level, it outlives
 * any single screen instance, but each composition resets it from preferences.
 */
var isSwitchMutable = mutableStateOf(false)
/**
 * Both methods silently drop their data if the settings view model has not been created yet.
 * Values that arrive before then are lost, not queued.
 */
val autoConnectCallback = object : AutoConnectCallback {
    override fun autoConnectList(wifiList: ArrayList<AutoConnectModel>) {
        Log.d("autoConnectCallback", "wifiList = $wifiList")
        if (isSettingsViewModel()) {
            Log.d("autoConnectCallback", "wifiList :: initialized")
            // Assigning LiveData.value means setValue, which Android only allows on the main
            // thread, so this callback is expected to run there. The whole list replaces the
            // previous one.
            getSettingsViewModel().mutableLiveDataConnectedWifi.value = wifiList
        }
    }

    override fun autoConnectedWifi(connectedWifiSsid: String) {
        Log.d("autoConnectCallback", "connectedWifiSsid = $connectedWifiSsid")
        if (isSettingsViewModel()) {
            Log.d("autoConnectCallback", "autoConnectedWifi :: initialized")
            // Replaces the previous SSID. The screen passes this value to every Wi-Fi row so each
            // row can compare its own network against it.
            getSettingsViewModel().mutableLiveDataConnectedSsid.value = connectedWifiSsid
        }
    }
}
/**
 * The column shows the location section, an explanation box, a divider, trusted-network text, the
 * mobile-network item and then the Wi-Fi list. Its opacity follows the auto-connect toggle.
 */
@Composable
fun AutoConnectScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val preferenceHelper = BasePreferenceHelper(context)
    // Preferences are read during every recomposition, not just once, so a label changed on
    // another screen shows up when this one recomposes.
    selectedSmart.value = preferenceHelper.smartList
    var isNewSwitch1 by rememberSaveable { mutableStateOf(false) }
    var isNetworkSwitch by rememberSaveable { mutableStateOf(false) }
    // rememberSaveable takes the stored state only on first composition or after restore. After
    // that, the toggle switch updates this state object directly.
    val isNewSwitchPublic = rememberSaveable { mutableStateOf(preferenceHelper.autoConnectState) }
    isSwitchMutable.value = preferenceHelper.autoConnectState
    // observeAsState yields null until the LiveData holds a value, so the Wi-Fi list section stays
    // hidden until the callback first delivers.
    val wifiList = getSettingsViewModel().liveDataConnectedWifi.observeAsState().value
    val connectedWifiSsid = getSettingsViewModel().liveDataConnectedSsid.observeAsState().value
    Log.d("autoconnect", "wifiList ACS = $wifiList $connectedWifiSsid")
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Draw behind transparent system bars
        val view = LocalView.current
        // These lines run on every recomposition, setting both system bar colors to transparent so
        // the Box background shows behind them.
        val window = (view.context as Activity).window
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()
        // The header occupies the top of the Box at 50dp. The toggle row's 120dp top padding keeps
        // it below the header.
        HeaderRowACS(navHostController = navHostController, basePreferenceHelper = preferenceHelper)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 120.dp, end = 27.dp, bottom = 0.dp)
                .background(color = Color.Transparent)
                .height(30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                color = Color.Transparent,
            ) {
                Text(
                    text = "Enable Auto-connect",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .weight(1f),
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            // The weighted Spacer takes all free width, which pushes the switch to the row's 27dp
            // end padding.
            Spacer(modifier = Modifier.weight(1f))
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = Color.Transparent,
                content = { AutoConnectScreenToggleSwitch(isNewSwitchPublic, preferenceHelper, context)() }
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 170.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxSize()
                .background(color = Color.Transparent)
                .alpha(if (isNewSwitchPublic.value) 1f else 0.6f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = context.getString(R.string.preferred_location),
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 27.dp, bottom = 0.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = context.getString(R.string.auto_connect_location),
                modifier = Modifier
                    .padding(start = 0.dp, top = 5.dp, end = 27.dp, bottom = 0.dp)
                    .alpha(1f),
                color = colorResource(R.color.gray_icon),
                style = MaterialTheme.typography.displaySmall
            )
        // Shows the label copied from preferences into selectedSmart at the start of this
        // composition, with a 20dp top spacing.
        AddRowSettingsSmart(R.drawable.smart_connect3x, selectedSmart.value, true, false, navHostController, 20.dp)
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 20.dp, end = 27.dp, bottom = 0.dp)
                    .border(
                        BorderStroke(1.dp, colorResource(id = R.color.graywidget)),
                        shape = RoundedCornerShape(14.dp)
                    )
                    .background(
                        MaterialTheme.colorScheme.onBackground,
                        shape = RoundedCornerShape(14.dp)
                    )

            ) {
                Text(
                    text = context.getString(R.string.auto_connect_functionality),
                    modifier = Modifier
                        .padding(10.dp)
                        .alpha(1f),
                    color = colorResource(R.color.gray_icon),
                    style = MaterialTheme.typography.displaySmall
                )
            }
            // A 1dp-high grey Surface serves as a divider line; the empty Row inside it draws
            // nothing.
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, top = 20.dp, end = 27.dp, bottom = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.5f),
                color = colorResource(R.color.gray_icon), content = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {}
                },
            )
            Text(
                text = context.getString(R.string.trusted_network),
                modifier = Modifier
                    .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = context.getString(R.string.trusted_network_disconnected),
                modifier = Modifier
                    .padding(start = 0.dp, top = 15.dp, end = 27.dp, bottom = 0.dp)
                    .alpha(1f),
                color = colorResource(R.color.gray_icon),
                style = MaterialTheme.typography.displaySmall
            )
            Text(
                text = context.getString(R.string.trusted_network_reconnected),
                modifier = Modifier
                    .padding(start = 0.dp, top = 5.dp, end = 27.dp, bottom = 0.dp)
                    .alpha(1f),
                color = colorResource(R.color.gray_icon),
                style = MaterialTheme.typography.displaySmall
            )
            // Receives the stored mobile-network state and the global auto-connect mirror, so the
            // item reflects preferences as of this composition.
            AutoConnectItem(isAdded = preferenceHelper.mobileNetworkState,preferenceHelper,isSwitchMutable.value )
            // Null means no list has been delivered yet. An empty list still builds the
            // LazyColumn, just with no rows.
            if (wifiList != null) {

                // Placed after the fixed items in a size-filling Column, so it scrolls within
                // whatever height remains.
                LazyColumn {
                    // With key null, rows are tracked by position, so reordering the list reuses
                    // row state by index. The content type and the row builder both come from
                    // helpers that receive the whole list, and every row gets the connected SSID.
                    items(
                        count = wifiList.size,
                        key = null,
                        contentType = AutoConnectScreenWifiContentType(
                            AutoConnectScreenWifiNoContentType,
                            wifiList
                        ),
                        itemContent = { index ->
                            AutoConnectScreenWifiRow(
                                wifiList,
                                preferenceHelper,
                                connectedWifiSsid,
                                context
                            ).invoke(this, index)
                        }
                    )
                }
            }

        }
    }
}


/**
 * Draws the back button at the top start and the title at the top center. The BoxScope receiver is
 * what allows align on both.
 */
@Composable
fun BoxScope.HeaderRowACS(
    navHostController: NavHostController,
    basePreferenceHelper: BasePreferenceHelper
) {
    val context = LocalContext.current
    // Read once per composition, and used only in the click log below.
    val autoConnectWifiList = basePreferenceHelper.autoConnectList

    IconButton(
        onClick = {
            Log.d("autoconnect_state", "autoConnectWifiList = $autoConnectWifiList")
            navHostController.popBackStack()
        },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = 0.dp, top = 50.dp, end = 0.dp, bottom = 0.dp)
            .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            .size(30.dp, 32.dp)

    ) {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = null
        )
    }
    Surface(
        modifier = Modifier
            .padding(start = 0.dp, top = 50.dp, end = 0.dp, bottom = 0.dp)
            .height(32.dp)
            .align(alignment = Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent),
    ) {
        Text(
            text = context.getString(R.string.auto_connect),
            modifier = Modifier
                .fillMaxHeight()
                ,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }


}
