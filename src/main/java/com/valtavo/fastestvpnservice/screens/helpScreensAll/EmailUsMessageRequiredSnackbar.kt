package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.CoroutineScope

internal class EmailUsMessageRequiredSnackbar(
    private val snackBarStateRed: SnackbarHostState,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        snackBarStateRed.showSnackbar(
            context.getString(R.string.message_field_req)
        )
    }
}
