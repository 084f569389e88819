package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class HomeTVConnectButtonFocusListener(
    private val isButtonFocusedState: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        isButtonFocusedState.value = it.isFocused
    }
}
