package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.valtavo.fastestvpnservice.navigation.isSecondItemPressed

// Pressing down moves focus to the second bottom bar item; the event is never consumed.
internal object SettingsTVLanguageRowDownKeyToTabBar : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown &&
            keyEvent.key == Key.DirectionDown) {
            isSecondItemPressed.value = true
        }
        return false
    }
}
