package com.valtavo.fastestvpnservice.customItems

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Bottom sheet drag handle tinted with the primary color.
@OptIn(ExperimentalMaterial3Api::class)
internal val NotificationItemTVSheetDragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle(
        color = MaterialTheme.colorScheme.primary
    )
}
