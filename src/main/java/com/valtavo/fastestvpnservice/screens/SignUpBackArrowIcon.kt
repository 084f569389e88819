package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

internal class SignUpBackArrowIcon(private val scope: ColumnScope) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(id = R.drawable.back_arrow3x),
            contentDescription = "Back Button",
            modifier = with(scope) {
                Modifier
                    .height(36.dp)
                    .width(36.dp)
                    .align(Alignment.CenterHorizontally)
            },
            tint = colorResource(id = R.color.white),
        )
    }
}
