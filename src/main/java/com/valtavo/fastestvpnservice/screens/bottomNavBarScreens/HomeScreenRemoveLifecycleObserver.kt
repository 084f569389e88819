package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

// Removes the lifecycle observer when the surrounding DisposableEffect leaves the composition.
class HomeScreenRemoveLifecycleObserver(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
