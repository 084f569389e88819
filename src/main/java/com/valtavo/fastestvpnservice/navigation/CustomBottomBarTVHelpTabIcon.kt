package com.valtavo.fastestvpnservice.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen

class CustomBottomBarTVHelpTabIcon(
    private val screens: List<BottomBarScreen>,
    private val iconSize: Dp,
    private val topPadding: Dp
) {
    @Composable
    operator fun invoke() {
        Icon(
            painterResource(id = screens[2].icon),
            contentDescription = "Navigation Icon",
            modifier = Modifier
                .size(iconSize)
                .padding(top = topPadding, bottom = 4.dp)
                .alpha(
                if (selectedItemIndex.value == 2) {
                    1f // Full opacity for selected icon
                } else {
                    0.5f // Transparent/faded opacity for unselected icons


                }
            ),
            tint = if (
                selectedItemIndex.value == 2) {
                colorResource(id = R.color.blue_text)
            } else {
                MaterialTheme.colorScheme.primary // Use primary color for unselected icons
            }
        )
    }
}
