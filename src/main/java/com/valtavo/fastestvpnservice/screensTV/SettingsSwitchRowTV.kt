/*
 * Draws one TV settings row that flips a stored ad-block flag and restarts the VPN through
 * VPNConnectionsUtil when the connection state is 1 or 2. The flag lives in remembered Compose
 * state that starts from BasePreferenceHelper, and every change is written back through the same
 * helper. Both the row's click handler and the switch's onCheckedChange run this flip-save-restart
 * path, so either input gives the same result. The connection state comes from a HomeViewModel's
 * isConnect LiveData, observed as Compose state. A restart calls stopVpn at once and posts
 * startVpn to run 500 ms later.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.os.Handler
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

// Settings row with an icon, a title and the ad-block switch; changing the switch
// restarts the VPN when it is connecting or connected.
@Composable
fun ColumnScope.AddRowSwitchTV(icon: Int, text: String, focusRequester3: FocusRequester, vpnConnectionsUtil: VPNConnectionsUtil) {
    val context = LocalContext.current
    val helper = BasePreferenceHelper(context)
    val focusedState = remember { mutableStateOf(false) }
    // The preference is read only when the row first enters composition, because remember keeps
    // this state across recompositions. A stored value changed elsewhere is not seen until the row
    // leaves and re-enters composition.
    val adBlockState = remember { mutableStateOf(helper.getAdBlockState()) }
    val coroutineScope = rememberCoroutineScope()
    // The factory runs only when the current ViewModelStoreOwner holds no HomeViewModel yet.
    // Otherwise the existing instance is returned, and this context and coroutineScope are not
    // passed to it.
    val homeViewModel: HomeViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                HomeViewModel(context, coroutineScope)
            }
        }
    )
    // This is null until the LiveData has a value. Null matches neither 1 nor 2, so a toggle made
    // then only saves the preference.
    val isConnect = homeViewModel.isConnect.observeAsState().value

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 5.dp, end = 27.dp, bottom = 0.dp)
            .clip(shape = RoundedCornerShape(4.dp))
            .background(color = if (focusedState.value) MaterialTheme.colorScheme.inverseOnSurface else MaterialTheme.colorScheme.onBackground)
            .onFocusChanged {
                // The row's background uses inverseOnSurface while it has focus and onBackground
                // otherwise.
                focusedState.value = it.isFocused
            }
            .clickable {
                // The negated value is saved before the local state is flipped, so both reads see
                // the old value. For example, with false it saves true and then sets the state to
                // true.
                helper.saveAdBlockState(!adBlockState.value)
                adBlockState.value = !adBlockState.value
                // isConnect here is the value captured at the last composition, not a fresh read
                // at click time.
                if (isConnect == 2 || isConnect == 1) {
                    Log.d("isConnect_State_vpn", "stopVPN")
                    vpnConnectionsUtil.stopVpn()
                    // Handler() takes the Looper of the calling thread, which is the UI thread for
                    // this click callback. startVpn therefore runs 500 ms after stopVpn was
                    // called.
                    Handler().postDelayed({
                        vpnConnectionsUtil.startVpn()
                    }, 500)
                }
            }
            .height(height = 61.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
        ) {
            Image(
                painter = painterResource(id = icon),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary),
                contentDescription = "World",
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                )
                    .size(24.dp)
                    .weight(1f)
            )
        }

        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 18.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // The weighted Spacer takes all remaining width, which pushes the switch to the row's end.
        Spacer(modifier = Modifier.weight(1.0f))

        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 13.dp, bottom = 0.dp)
                .align(alignment = Alignment.CenterVertically)
        ) {

            // Unlike the row click, this receives the target value directly. It sets the state
            // first and then saves that same value.
            Switch(
                checked = adBlockState.value,
                onCheckedChange = { newChecked ->
                    adBlockState.value = newChecked
                    helper.saveAdBlockState(newChecked)
                    if (isConnect == 2 || isConnect == 1) {
                        Log.d("isConnect_State_vpn", "stopVPN")
                        vpnConnectionsUtil.stopVpn()
                        // This uses the same 500 ms stop-then-start delay as the row click path.
                        Handler().postDelayed({
                            vpnConnectionsUtil.startVpn()
                        }, 500)
                    }
                },
                thumbContent = {},
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = colorResource(id = R.color.switch_green),
                    uncheckedThumbColor = colorResource(id = R.color.white),
                    uncheckedTrackColor = colorResource(id = R.color.switch_gray),
                    uncheckedBorderColor = colorResource(id = R.color.switch_gray)
                ),
                modifier = Modifier.scale(0.8f)
            )


        }

    }

}
