package com.valtavo.fastestvpnservice.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.CoroutineScope

internal class ForgotPasswordEmailRequiredSnackbar(
    val snackBarStateRed: SnackbarHostState,
    val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarStateRed.showSnackbar(context.getString(R.string.email_field_req))
    }
}
