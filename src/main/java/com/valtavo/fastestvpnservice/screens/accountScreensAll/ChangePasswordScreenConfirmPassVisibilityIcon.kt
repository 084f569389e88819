package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

internal class ChangePasswordScreenConfirmPassVisibilityIcon(
    private val description: String,
    private val passwordVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        if(passwordVisible.value){
            Icon(
                imageVector = Icons.Outlined.Visibility,
                contentDescription = description,
                modifier = Modifier
                    .size(24.dp)
                    .alpha(0.5f),
                tint = MaterialTheme.colorScheme.tertiaryContainer
            )
        }
        else{
            Icon(
                painter = painterResource(id = R.drawable.eye_slash3x),
                contentDescription = description,
                modifier = Modifier
                    .size(24.dp)
                    .alpha(0.5f),
                tint = MaterialTheme.colorScheme.tertiaryContainer
            )
        }
    }
}
