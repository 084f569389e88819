package com.valtavo.fastestvpnservice.screens

import android.util.Log
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicReference

internal class SignUpPasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>,
    private val isSignUpEnabled: AtomicReference<Boolean?>,
) {
    @Composable
    operator fun invoke() {
        Log.d("onClick_test", "trailingIcon -> ")
        val description = if (passwordVisible.value) "Hide Password" else "Show Password"
        IconButton(
            onClick = {
                if (!isSignUpEnabled.get()!!) passwordVisible.value =
                    !passwordVisible.value
            },
            content = { PasswordVisibilityIcon(description, passwordVisible)() },
        )
    }
}
