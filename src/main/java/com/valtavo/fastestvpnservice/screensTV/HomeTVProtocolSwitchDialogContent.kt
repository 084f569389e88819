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
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.protocolObj
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.views.initializeMutableItems

import java.util.concurrent.atomic.AtomicReference

internal class HomeTVProtocolSwitchDialogContent(
    private val oldProtocolTitle: String,
    private val newProtocolTitle: String,
    private val isButtonFocused1Delegate: MutableState<Boolean>,
    private val isServerFound: AtomicReference<Boolean?>,
    private val desiredServer: AtomicReference<Server?>,
    private val prefHelper: BasePreferenceHelper,
    private val wg: VPNConnectionsUtil,
    private val isButtonFocused2Delegate: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(colorResource(id = R.color.white))
        ) {
            Log.d("islogoutClicked", "AlertDialog")
            Text(
                text = "Confirm",
                color = colorResource(id = R.color.dark_blue_gray_text),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 45.dp)
            )
            Text(
                text = "Are you sure to switch from $oldProtocolTitle to $newProtocolTitle?",
                color = colorResource(id = R.color.dark_blue_gray_text),
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 26.dp,
                    end = 16.dp
                ),
                maxLines = 2
            )

            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.padding(top = 34.dp, bottom = 20.dp)
            ) {
                Button(
                    onClick = {
                        Log.d("ServerCallbacks", "No")
                        isProtocolDialog.value = false
                    },
                    modifier = Modifier
                        .padding(start = 15.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                        .onFocusChanged {
                            this@HomeTVProtocolSwitchDialogContent.isButtonFocused1Delegate.value =
                                it.isFocused
                        }
                        .background(colorResource(id = R.color.transparent))
                        .weight(1.0f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        colorResource(id = R.color.light_blue),
                        if (this@HomeTVProtocolSwitchDialogContent.isButtonFocused1Delegate.value) colorResource(
                            id = R.color.dark_blue_gray_text
                        ) else colorResource(id = R.color.white)
                    ),
                    border = BorderStroke(
                        2.dp, if (this@HomeTVProtocolSwitchDialogContent.isButtonFocused1Delegate.value) colorResource(
                            id = R.color.dark_blue_gray_text
                        ) else colorResource(id = R.color.light_blue)
                    ),
                    content = { Text(text = "No") }
                )

                Button(
                    onClick = {
                        Log.d("ServerCallbacks", "Yes")
                        val server =
                            if (this@HomeTVProtocolSwitchDialogContent.isServerFound.get() == true) this@HomeTVProtocolSwitchDialogContent.desiredServer.get() else this@HomeTVProtocolSwitchDialogContent.prefHelper.getConnectedServer()

                        this@HomeTVProtocolSwitchDialogContent.prefHelper.setServerObject(server)
                        this@HomeTVProtocolSwitchDialogContent.prefHelper.setConnectedServer(server)
                        this@HomeTVProtocolSwitchDialogContent.wg.stopVpn()
                        this@HomeTVProtocolSwitchDialogContent.prefHelper.saveProtocol(protocolObj.value)

                        // Reconnect with the new protocol shortly after stopping
                        Handler().postDelayed(Runnable {
                            this@HomeTVProtocolSwitchDialogContent.wg.startVpn()
                        }, 500)
                        Log.d(
                            "ServerCallbacks",
                            "Yes click => ${isProtocolDialog.value}"
                        )
                        isProtocolDialog.value = false
                        initializeMutableItems()
                        serverListViewModelSplash.setCountryDataTV()
                    },
                    modifier = Modifier
                        .padding(start = 5.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                        .onFocusChanged {
                            this@HomeTVProtocolSwitchDialogContent.isButtonFocused2Delegate.value =
                                it.isFocused
                        }
                        .background(colorResource(id = R.color.transparent))
                        .weight(1.0f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        colorResource(id = R.color.red),
                        if (this@HomeTVProtocolSwitchDialogContent.isButtonFocused2Delegate.value) colorResource(
                            id = R.color.dark_blue_gray_text
                        ) else colorResource(id = R.color.white)
                    ),
                    border = BorderStroke(
                        2.dp, if (this@HomeTVProtocolSwitchDialogContent.isButtonFocused2Delegate.value) colorResource(
                            id = R.color.dark_blue_gray_text
                        ) else colorResource(id = R.color.red)
                    ),
                    content = { Text(text = "Yes") }
                )
            }
        }
    }
}
