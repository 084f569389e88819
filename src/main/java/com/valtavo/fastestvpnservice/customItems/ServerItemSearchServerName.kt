package com.valtavo.fastestvpnservice.customItems

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.valtavo.fastestvpnservice.beans.Server

// Single-line server name, start-aligned in the enclosing box and ellipsized.
internal fun ServerItemSearchServerName(
    server: Server,
    thisBox: BoxScope,
    textColor: Color
): @Composable () -> Unit = {
    val containedValue = server.server_name ?: ""
    val labelMedium = MaterialTheme.typography.labelMedium
    val ellipsis = TextOverflow.Ellipsis
    Text(
        containedValue,
        with(thisBox) { Modifier.align(Alignment.CenterStart) },
        textColor,
        overflow = ellipsis,
        maxLines = 1,
        style = labelMedium
    )
}
