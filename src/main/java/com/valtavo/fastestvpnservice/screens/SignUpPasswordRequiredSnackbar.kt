package com.valtavo.fastestvpnservice.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.CoroutineScope

internal class SignUpPasswordRequiredSnackbar(
    private val snackBarStateRed: SnackbarHostState,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        snackBarStateRed.showSnackbar(context.getString(R.string.password_field_req))
    }
}
