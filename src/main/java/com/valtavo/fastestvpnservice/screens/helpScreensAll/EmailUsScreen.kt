/*
 * Lets the user type a message to support and submit it through HelpViewModel, then reports the
 * outcome in one of two snackbars. EmailUsScreen only adds a full-screen tap handler and hands the
 * rest to ShowHeaderEU. ShowHeaderEU owns the message text, a loader flag, a green and a red
 * SnackbarHostState, and the view model. Submitting sets the loader and calls emailUs; the screen
 * then waits for liveDataEmailUs to emit a response. That response hides the loader, picks a
 * snackbar by its status, and is reset to null so it is handled once.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2
import com.valtavo.fastestvpnservice.viewmodels.HelpViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.launch

/**
 * Serves as the content of the header's back IconButton: an 18 by 12 dp arrow tinted with the
 * theme primary color.
 */
private val lambda1: @Composable () -> Unit = {
	Icon(painterResource(R.drawable.backarrow3x), "Arrow-Back", Modifier.Companion.size(18.dp, 12.dp), MaterialTheme.colorScheme.primary)
}

// Email us: a message to customer support (`HelpViewModel.emailUs`, endpoint `email-us`).
@Composable
fun EmailUsScreen(navHostController: NavHostController) {
    // A tap anywhere the children do not consume clears focus and hides the soft keyboard. The
    // keyboard controller can be null, hence the safe call.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .pointerInput(Unit) {
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            },
        contentAlignment = Alignment.TopStart
    ) {
        ShowHeaderEU(navHostController)
    }
}

@Composable
fun BoxScope.ShowHeaderEU(navHostController: NavHostController) {
    val context = LocalContext.current
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so it survives
    // recomposition and configuration changes while that owner lives.
    val helpViewModel: HelpViewModel = viewModel()
    val snackBarState = remember { SnackbarHostState() }
    val snackBarStateRed = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // Remembered state keeps the typed text across recompositions. Apart from typing, it is
    // changed only by the clear after a successful send.
    val message = remember { mutableStateOf("") }
    val isShowLoader = remember { mutableStateOf(false) }

    // Validation and failure messages go to the red host and success messages to the green one.
    // Each host is given its colors through ShowCustomSnackBar.
    ShowCustomSnackBar(snackBarState, R.color.switch_green, R.color.white)
    ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)

    // Pops two back-stack entries, like the other help screens' headers.
    IconButton(
        onClick = { navHostController.popBackStack(); navHostController.popBackStack() },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = 16.dp, top = 50.dp)
            .size(width = 30.dp, height = 32.dp),
        content = lambda1
    )
    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.email_us),
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    // Visible from a submit until liveDataEmailUs emits a response, which sets isShowLoader back
    // to false.
    if (isShowLoader.value) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(50.dp)
                .align(Alignment.Center),
            color = colorResource(id = R.color.yellow_text),
            strokeWidth = 5.dp,
        )
    }

    Column(
        modifier = Modifier
            .padding(top = 120.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextField(
            value = message.value,
            onValueChange = { message.value = it },
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .height(200.dp)
                .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(16.dp)),
            textStyle = MaterialTheme.typography.getCustomTypography2().bodyMedium.copy(
                color = MaterialTheme.colorScheme.tertiaryContainer
            ),
            label = {
                Text(
                    text = "Message",
                    color = MaterialTheme.colorScheme.tertiaryContainer,
                    style = MaterialTheme.typography.labelMedium
                )
            },
            colors = TextFieldDefaults.colors(
                unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
                focusedContainerColor = MaterialTheme.colorScheme.onBackground,
                cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
                focusedIndicatorColor = colorResource(id = R.color.transparent),
                unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                disabledIndicatorColor = colorResource(id = R.color.transparent),
            ),
            shape = RoundedCornerShape(15.dp),
        )

        Button(
            onClick = {
                if (message.value.trim().isEmpty()) {
                    coroutineScope.launch(block = EmailUsMessageRequiredSnackbar(snackBarStateRed, context))
                } else {
                    isShowLoader.value = true
                    // Sends message.value as typed, without the trim used in the emptiness check.
                    helpViewModel.emailUs(message.value)
                }
            },
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 30.dp)
                .fillMaxWidth()
                .height(60.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.onTertiaryContainer,
                contentColor = colorResource(id = R.color.white)
            ),
            shape = RoundedCornerShape(15.dp)
        ) {
            Text(
                text = context.getString(R.string.submit_txt),
                color = colorResource(id = R.color.white),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

    // observeAsState starts as null and recomposes this scope whenever the LiveData emits a new
    // value.
    val response = helpViewModel.liveDataEmailUs.observeAsState().value
    response?.let {
        isShowLoader.value = false
        if (it.status) {
            message.value = ""
            // On success the text box is emptied, and the block built by
            // EmailUsSentSnackbarAndClose receives the response, the nav controller and the green
            // host.
            coroutineScope.launch(block = EmailUsSentSnackbarAndClose(it, navHostController, snackBarState))
        } else {
            coroutineScope.launch(block = EmailUsFailureSnackbar(it, snackBarStateRed))
        }
        // Resetting the LiveData to null makes the next composition read null, so the same
        // response does not show its snackbar or clear the message a second time.
        helpViewModel.mutableLiveDataEmailUs.value = null
    }
}
