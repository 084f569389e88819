/*
 * Supplies theme-dependent background painters for TV home screens, a composable that forwards
 * lifecycle events of the current owner to a caller lambda, and a check of whether a protocol name
 * is among the enabled protocols in preferences.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.NetworkSpeedCallback
import com.valtavo.fastestvpnservice.interfaces.ServerCallbacksTV

@Composable
fun pinkBackgroundTV(): Painter = if (isDarkTheme.value) {
    painterResource(R.drawable.darkpinkbackground)
} else {
    painterResource(R.drawable.pinkbackground3x)
}
@Composable
fun blueBackgroundTV(): Painter = if (isDarkTheme.value) {
    painterResource(R.drawable.darkbluebackground)
} else {
    painterResource(R.drawable.bluebackground3x)
}
@Composable
fun OnLifecycleEvent(
    onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit
) {
    // Safely update the current lambda when a new one is provided
    val eventHandler = rememberUpdatedState(newValue = onEvent)

    // If `lifecycleOwner` changes, dispose and reset the effect
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Register/unregister the observer when the effect enters/leaves the Composition
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        // Reads eventHandler.value on every event, so a newer lambda takes effect without
        // re-registering the observer.
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        lifecycle.addObserver(observer)
        // Returned as the effect's dispose result, which runs when the owner key changes or this
        // composable leaves composition.
        HomeTVLifecycleObserverRemover(lifecycle, observer)
    }
}
private fun getEnableProtocols(
    protocol_name: String,
    prefHelper: BasePreferenceHelper
): Boolean {
    // Plain contains check with no trimming or case folding.
    return prefHelper.enabledProtocols.contains(protocol_name)
}
