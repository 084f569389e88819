package com.valtavo.fastestvpnservice.screensTV

import android.os.Handler
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil

/**
 * Content of the TV dialog that asks the user to confirm switching from the
 * last connected server to the newly selected one.
 */
internal class HomeTVServerSwitchDialogContent(
    private val lastServer: Server?,
    private val isButtonFocused1Delegate: MutableState<Boolean>,
    private val prefHelper: BasePreferenceHelper,
    private val wg: VPNConnectionsUtil,
    private val isButtonFocused2Delegate: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.background(colorResource(R.color.white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Log.d("islogoutClicked", "AlertDialog")
            Text(
                text = "Confirm",
                modifier = Modifier.padding(top = 45.dp),
                color = colorResource(R.color.dark_blue_gray_text),
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "Are you sure to switch from ${lastServer?.server_name} to ${serverObj.value.server_name}?",
                modifier = Modifier.padding(start = 16.dp, top = 26.dp, end = 16.dp),
                color = colorResource(R.color.dark_blue_gray_text),
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )
            Row(
                modifier = Modifier.padding(top = 34.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Button(
                    onClick = {
                        Log.d("test_button", "No")
                        isServerDialog.value = false
                    },
                    modifier = Modifier
                        .padding(start = 15.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                        .onFocusChanged {
                            isButtonFocused1Delegate.value = it.isFocused
                        }
                        .background(colorResource(R.color.transparent))
                        .weight(1.0f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.light_blue),
                        contentColor = if (isButtonFocused1Delegate.value) {
                            colorResource(R.color.dark_blue_gray_text)
                        } else {
                            colorResource(R.color.white)
                        }
                    ),
                    border = BorderStroke(
                        2.dp,
                        if (isButtonFocused1Delegate.value) {
                            colorResource(R.color.dark_blue_gray_text)
                        } else {
                            colorResource(R.color.light_blue)
                        }
                    )
                ) {
                    Text(text = "No")
                }
                Button(
                    onClick = {
                        Log.d("test_button", "Yes")
                        isServerDialog.value = false
                        prefHelper.setServerObject(serverObj.value)
                        prefHelper.setConnectedServer(serverObj.value)
                        serverListViewModelSplash.setRecentlyConnectedServer(serverObj.value)
                        wg.stopVpn()
                        // Reconnect to the new server after the current tunnel is stopped
                        Handler().postDelayed({
                            wg.startVpn()
                        }, 500L)
                        Log.d("ServerCallbacks", "Yes click => ${isServerDialog.value}")
                    },
                    modifier = Modifier
                        .padding(start = 5.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                        .onFocusChanged {
                            isButtonFocused2Delegate.value = it.isFocused
                        }
                        .background(colorResource(R.color.transparent))
                        .weight(1.0f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.red),
                        contentColor = if (isButtonFocused2Delegate.value) {
                            colorResource(R.color.dark_blue_gray_text)
                        } else {
                            colorResource(R.color.white)
                        }
                    ),
                    border = BorderStroke(
                        2.dp,
                        if (isButtonFocused2Delegate.value) {
                            colorResource(R.color.dark_blue_gray_text)
                        } else {
                            colorResource(R.color.red)
                        }
                    )
                ) {
                    Text(text = "Yes")
                }
            }
        }
    }
}
