/*
 * Wraps a shared Compose state flag in a no-argument callback that sets it to false when invoked.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

import kotlin.Unit

class CloseSpecificSheetAction(private val isAnySpecificSheetOpen: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        // Writing this state value recomposes any composable that reads the flag.
        isAnySpecificSheetOpen.value = false
    }
}
