package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.CoroutineScope

internal class LoginTVPasswordInvalidSnackbar(
    private val snackBarStateRed : SnackbarHostState,
    private val context:Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        snackBarStateRed.showSnackbar(context.getString(R.string.password_validation))

    }
}
