package com.valtavo.fastestvpnservice.views

import androidx.annotation.ColorRes
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

// Shows the messages of a SnackbarHostState in the given background and text colours.
@Composable
fun ShowCustomSnackBar(
    snackBarHostState: SnackbarHostState,
    @ColorRes backgroundColor: Int,
    @ColorRes textColor: Int
) {
    ShowCustomSnackBar(state = snackBarHostState, backgroundColor = backgroundColor, textColor = textColor, modifier = Modifier)
}

// The form called with the first argument named `state` (accountScreensAll/ChangePasswordScreen.kt).
@Composable
fun ShowCustomSnackBar(
    state: SnackbarHostState,
    @ColorRes backgroundColor: Int,
    @ColorRes textColor: Int,
    modifier: Modifier = Modifier
) {
    SnackbarHost(hostState = state, modifier = modifier) { data ->
        Snackbar(
            containerColor = colorResource(id = backgroundColor),
            contentColor = colorResource(id = textColor)
        ) {
            Text(text = data.visuals.message, color = colorResource(id = textColor))
        }
    }
}
