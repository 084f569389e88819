package com.valtavo.fastestvpnservice.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// A progress indicator centred over the screen while `show` is true.
@Composable
fun GenericLoader(show: Boolean) {
    if (!show) return
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(50.dp),
            color = colorResource(id = R.color.yellow_text),
            strokeWidth = 5.dp
        )
    }
}
