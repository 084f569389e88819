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

// Header row shown above the recommended servers.
internal class ServerListRecommendedHeader(private val context: Context) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 10.dp)
                .background(Color.Transparent), verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = R.drawable.recommended3x),
                contentDescription = "Server Logo",
                modifier = Modifier
                    .padding(bottom = 0.dp)
                    .size(19.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = context.getString(R.string.recommended_location),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 0.dp)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}
