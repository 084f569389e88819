/*
 * Draws a 24dp white eye icon whose shape follows a shared boolean state. An open eye shows when
 * the state is true, and a slashed eye when it is false. Calling the instance as a composable
 * reads that state, so the icon redraws when the state changes elsewhere.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

/**
 * The same description is used for both icon shapes.
 */
internal class PasswordVisibilityIcon(
    private val description: String,
    private val passwordVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Reading the value here makes this composable redraw whenever the state is toggled.
        if (passwordVisible.value) {
            Icon(
                imageVector = Icons.Outlined.Visibility,
                contentDescription = description,
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.white),
            )
        } else {
            // Loads a drawable resource through a painter instead of a built-in vector, with the
            // same size and tint as the other branch.
            Icon(
                painter = painterResource(id = R.drawable.eye_slash3x),
                contentDescription = description,
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.white),
            )
        }
    }
}
