package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed

internal object HomeTVSelectServerDownKeyToTabBar : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent) = if (it.type == KeyEventType.KeyDown) {
        if (it.key == Key.DirectionDown) {
            isFirstItemPressed.value = true
            true
        } else {
            false
        }
    } else {
        false
    }
}
