package com.valtavo.fastestvpnservice.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

internal class ServerListSmartLocationHeader(
    private val context: Context) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(verticalAlignment = Alignment.Top,
             modifier = Modifier
                 .fillMaxWidth()
                 .padding(top = 24.dp, bottom = 10.dp)
                 .background(color = Color.Transparent)) {
            Icon(painter = painterResource(id = R.drawable.smartlogo3x),
                 tint = MaterialTheme.colorScheme.primary,
                 contentDescription = "Server Logo",
                 modifier = Modifier
                     .padding(bottom = 0.dp)
                     .size(19.dp))
            Text(text = context.getString(R.string.smart_location),
                 style = MaterialTheme.typography.titleSmall,
                 color = MaterialTheme.colorScheme.primary,
                 modifier = Modifier
                     .padding(start = 16.dp, bottom = 0.dp)
                     .align(alignment = Alignment.CenterVertically))
        }
    }
}
