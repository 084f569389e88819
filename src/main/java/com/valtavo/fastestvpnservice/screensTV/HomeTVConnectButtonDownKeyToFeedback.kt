package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class HomeTVConnectButtonDownKeyToFeedback(private val focusRequester2: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        if (it.key == Key.DirectionDown) {
            Log.d("test_settings_keys", "DirectionDown")
            if (it.type == KeyEventType.KeyDown) {
                focusRequester2.requestFocus()
            }
        }
        return true
    }
}
