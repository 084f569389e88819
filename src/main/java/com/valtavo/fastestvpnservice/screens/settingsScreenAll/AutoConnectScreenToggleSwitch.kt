package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.AutoConnectService

internal class AutoConnectScreenToggleSwitch(
    private val isSwitch: MutableState<Boolean>,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        val isSwitch1 = isSwitch.value
        Switch(
            checked = isSwitch1,
            onCheckedChange = {
                isSwitch.value = it
                basePreferenceHelper.saveAutoConnectState(isSwitch.value)
                isSwitchMutable.value = isSwitch.value
                if (isSwitch.value) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.d("autoconnect_state", "startForegroundService")
                        context.startForegroundService(Intent(context, AutoConnectService::class.java))
                    } else {
                        Log.d("autoconnect_state", "startService")
                        context.startService(Intent(context, AutoConnectService::class.java))
                    }
                } else {
                    context.stopService(Intent(context, AutoConnectService::class.java))
                }
            },
            modifier = Modifier.scale(0.8f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                uncheckedThumbColor = MaterialTheme.colorScheme.onSecondaryContainer,
                uncheckedTrackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                uncheckedBorderColor = MaterialTheme.colorScheme.surfaceContainerHighest
            ),
            thumbContent = {}
        )
    }
}
