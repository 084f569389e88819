package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.os.Handler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import java.util.concurrent.atomic.AtomicReference

internal class HomeScreenProtocolSwitchDialogContent(
    private val oldProtocolTitle: String,
    private val newProtocolTitle: String,
    private val isServerFound: AtomicReference<Boolean?>,
    private val desiredServer: AtomicReference<Server?>,
    private val prefHelper: BasePreferenceHelper,
    private val wg: VPNConnectionsUtil) {
    @Composable
    operator fun invoke() {
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier
                .background(MaterialTheme.colorScheme.onBackground),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        )
        {
            android.util.Log.d("islogoutClicked", "AlertDialog")
            Text(
                "Confirm",
                modifier = androidx.compose.ui.Modifier.padding(top = 45.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )

            Text(
                "Are you sure to switch from $oldProtocolTitle to $newProtocolTitle?",
                modifier = androidx.compose.ui.Modifier.padding(start = 16.dp, top = 26.dp, end = 16.dp),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )

            androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier.padding(
                    top = 34.dp, bottom = 20.dp
                ),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                verticalAlignment = androidx.compose.ui.Alignment.Bottom) {

                androidx.compose.material3.Button(
                    onClick = {
                        android.util.Log.d("ServerCallbacks", "No")
                        isProtocolDialog.value = false


                    },
                    modifier = androidx.compose.ui.Modifier
                        .padding(
                            start = 15.dp, top = 0.dp, end = 5.dp, bottom = 0.dp
                        )
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(15.dp),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.light_blue),
                        contentColor = colorResource(R.color.white)
                    ),
                    content = { Text("No") }
                )

                androidx.compose.material3.Button(
                    onClick =  {
                        android.util.Log.d("ServerCallbacks", "Yes")
                        val server = if (isServerFound.get() == true) {
                            desiredServer.get()
                        }
                        else {
                            prefHelper.connectedServer
                        }

                        prefHelper.setServerObject(server)
                        prefHelper.setConnectedServer(server)
                        wg.stopVpn()
                        prefHelper.saveProtocol(protocolObj.value)
                        Handler().postDelayed({
                            wg.startVpn()
                        }, 500)
                        android.util.Log.d(
                            "ServerCallbacks",
                            "Yes click => ${isProtocolDialog.value}"
                        )
                        isProtocolDialog.value = false
                        serverListViewModelSplash.setCountryData()
                    },
                    modifier = androidx.compose.ui.Modifier
                        .padding(start = 5.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(15.dp),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.red),
                        contentColor = colorResource(R.color.white)
                    ),
                    content = { Text("Yes") }
                )
            }
        }
    }

}
