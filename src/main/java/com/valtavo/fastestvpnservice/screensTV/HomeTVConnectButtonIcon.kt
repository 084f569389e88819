package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import java.util.concurrent.atomic.AtomicReference

internal class HomeTVConnectButtonIcon(
    private val isConnect: AtomicReference<Int?>,
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        if (isConnect.get() == 2) {
            val first = if (isDarkTheme.value) {
                painterResource(R.drawable.iv_connect_dark2)
            } else {
                painterResource(R.drawable.iv_connect)
            }
            Image(
                painter = first,
                contentDescription = "iv_connect",
                modifier = Modifier
                    .size(150.dp)
                    .border(BorderStroke(2.dp, color), CircleShape),
                contentScale = ContentScale.FillBounds
            )
            return
        }
        val first2 = if (isDarkTheme.value) {
            painterResource(R.drawable.iv_disconnect_dark)
        } else {
            painterResource(R.drawable.iv_disconnect)
        }
        Image(
            painter = first2,
            contentDescription = "iv_disconnect",
            modifier = Modifier
                .size(150.dp)
                .border(BorderStroke(2.dp, color), CircleShape),
            contentScale = ContentScale.FillBounds
        )
    }
}
