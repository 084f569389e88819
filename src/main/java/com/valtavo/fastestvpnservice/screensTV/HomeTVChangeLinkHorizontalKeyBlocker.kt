package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal object HomeTVChangeLinkHorizontalKeyBlocker : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent) = (it.key == Key.DirectionLeft || it.key == Key.DirectionRight)
}
