package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.os.Handler
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil

internal class HomeScreenServerSwitchDialogContent(
    private val lastServer: Server?,
    private val prefHelper: BasePreferenceHelper,
    private val wg: VPNConnectionsUtil
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.background( MaterialTheme.colorScheme.onBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Log.d("islogoutClicked", "AlertDialog")
            Text(
                modifier = Modifier.padding(top=45.dp),
                text = "Confirm",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium //Material3
            )
            Text(
                text = "Are you sure to switch from "+lastServer?.server_name+" to "+serverObj.value.server_name+"?",
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 26.dp),
                maxLines = 2,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall //Material3
            )

            Row(
                modifier = Modifier
                    .padding(top = 34.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ){
                val buttonModifier = Modifier
                    .padding(start = 15.dp, end = 5.dp)
                    .background(
                        colorResource(id = R.color.transparent)
                    )
                    .weight(1f)
                    .height(52.dp)
                val shape = RoundedCornerShape(15.dp)

                Button(
                    modifier = buttonModifier,
                    onClick = {
                        Log.d("test_button", "No")
                        isServerDialog.value = false
                    },
                    shape = shape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.light_blue),
                        contentColor = colorResource(id = R.color.white)
                    )
                ) {
                    Text(text = "No", color = Color.White)
                }

                val buttonModifier1 = Modifier
                    .padding(start = 5.dp, end = 15.dp)
                    .background(
                        colorResource(id = R.color.transparent)
                    )
                    .weight(1f)
                    .height(52.dp)

                Button(
                    modifier = buttonModifier1,
                    onClick = {
                        Log.d("test_button", "Yes")
                        isServerDialog.value = false
                        prefHelper.setServerObject(serverObj.value)
                        prefHelper.setConnectedServer(serverObj.value)
                        serverListViewModelSplash.setRecentlyConnectedServer(serverObj.value)
                        wg.stopVpn()
                        Handler().postDelayed({
                            wg.startVpn()
                        }, 500)
                    },
                    shape = shape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.red),
                        contentColor = colorResource(id = R.color.white)
                    )
                ) {
                    Text(text = "Yes", color = Color.White)
                }


            }




        }
    }
}
