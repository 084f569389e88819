package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed

internal object HomeTVThumbDownKeyHandler : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent) = if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionDown) {
        isFirstItemPressed.value = true
        true
    } else {
        it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight
    }
}
