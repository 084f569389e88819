package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class LoginTapToDismissKeyboard(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // clears focus and hides the keyboard on tap
        scope.detectTapGestures(
            onTap = {
                focusManager.clearFocus()
                keyboardController?.hide()
            }
        )
    }
}
