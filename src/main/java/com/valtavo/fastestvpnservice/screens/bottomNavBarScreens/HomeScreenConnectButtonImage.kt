package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import java.util.concurrent.atomic.AtomicReference

class HomeScreenConnectButtonImage(
    private val isConnect: AtomicReference<Int?>,
) {
    @Composable
    operator fun invoke() {
        val painter: Painter
        when (isConnect.get()) {
            2 -> {
                painter = when {
                    isDarkTheme.value -> painterResource(R.drawable.iv_connect_dark2)
                    else -> painterResource(R.drawable.iv_connect)
                }
            }
            else -> {
                painter = when {
                    isDarkTheme.value -> painterResource(R.drawable.iv_disconnect_dark)
                    else -> painterResource(R.drawable.iv_disconnect)
                }
            }
        }
        Image(
            painter,
            "Home Map",
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}
