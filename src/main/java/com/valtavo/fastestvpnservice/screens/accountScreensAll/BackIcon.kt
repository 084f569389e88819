package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// Back arrow of the Subscription header (as `ComposableSingletons$SubscriptionScreenKt.lambda_3`).
@Composable
fun backIcon() {
    Icon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(
            width = 18.dp,
            height = 12.dp
        ),
        tint = MaterialTheme.colorScheme.primary
    )
}
