package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SettingsScreenRowTitleAndProtocol(
    private val text: String,
    private val isTablet: Boolean,
    private val selectedProtocol: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 18.dp, end = 0.dp)
                    .weight(1f),
            )
            Spacer(modifier = Modifier
                .height(2.dp))
            // Currently selected protocol, shown dimmed below the title
            Text(
                text = selectedProtocol.value,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontSize = if (isTablet) 14.sp else 12.sp
                ),
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 18.dp, end = 0.dp)
                    .weight(1f)
                    .alpha(0.6f),
            )
        }
    }
}
