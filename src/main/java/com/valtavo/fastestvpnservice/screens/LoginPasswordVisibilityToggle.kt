package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// ═══════════════════════════════════════════════════════════════
// PASSWORD VISIBILITY TOGGLE BUTTON
// ═══════════════════════════════════════════════════════════════
internal class LoginPasswordVisibilityToggle(
    private val readOnly: Boolean?,
    private val passwordVisible: MutableState<Boolean>
) {
        @Composable
        operator fun invoke() {
                val contentDescription =
                    if (passwordVisible.value) "Hide Password" else "Show Password"
                IconButton(
                    onClick = {
                        if (!readOnly!!) {
                            passwordVisible.value = !passwordVisible.value
                        }
                    }
                ) {
                    if (!passwordVisible.value) {
                        Icon(
                            painter = painterResource(R.drawable.eye_slash3x),
                            contentDescription = contentDescription,
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(R.color.white)
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Outlined.Visibility,
                            contentDescription = contentDescription,
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(R.color.white)
                        )
                    }
                }
        }
    }
