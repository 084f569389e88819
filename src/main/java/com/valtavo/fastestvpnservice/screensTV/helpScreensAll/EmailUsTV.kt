package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.viewmodels.HelpViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.launch

// The TV "Email Us" page: a message field and a send button that posts the message (HelpViewModel.emailUs);
// the server's answer is shown in a snackbar and, on success, the page closes (closures ShowHeaderEUTV 1x2x1,
// 1x3x1x1, 1x3x1x2). Built after the phone's EmailUs screen.

@Composable
fun EmailUsScreenTV(navHostController: NavHostController) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        ShowHeaderEUTV(navHostController)
    }
}

@Composable
fun BoxScope.ShowHeaderEUTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackBarState = remember { SnackbarHostState() }
    val snackBarStateRed = remember { SnackbarHostState() }
    val helpViewModel: HelpViewModel = viewModel { HelpViewModel() }
    var message by remember { mutableStateOf("") }

    Row(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = 14.dp, top = 16.dp)
            .height(32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { navHostController.popBackStack() }, modifier = Modifier.size(32.dp)) {
            ComposableSingletons.EmailUsScreenTVKt.lambda_1()
        }
        ComposableSingletons.EmailUsScreenTVKt.lambda_2()
    }

    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 70.dp, end = 24.dp)
            .fillMaxWidth()
    ) {
        OutlinedTextField(
            value = message,
            onValueChange = { message = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp),
            label = { Text(text = context.getString(R.string.email_us)) },
            textStyle = MaterialTheme.typography.bodyMedium
        )
        Button(
            onClick = {
                if (message.trim().isEmpty()) {
                    coroutineScope.launch(block = EmailUsTVMessageRequiredSnackbar(snackBarStateRed))
                } else {
                    helpViewModel.emailUs(message.trim())
                }
            },
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.app_yellow_color))
        ) {
            Text(text = "Send", color = colorResource(id = R.color.white), style = MaterialTheme.typography.titleSmall)
        }
    }

    val response = helpViewModel.liveDataEmailUs.observeAsState().value
    response?.let { data ->
        if (data.status) {
            message = ""
            coroutineScope.launch(block = EmailUsTVSentSnackbarAndClose(data, navHostController, snackBarState))
        } else {
            coroutineScope.launch(block = EmailUsTVSendErrorSnackbar(data, snackBarStateRed))
        }
        helpViewModel.mutableLiveDataEmailUs.value = null
    }

    Box(modifier = Modifier.align(Alignment.BottomCenter)) {
        ShowCustomSnackBar(snackBarState, R.color.switch_green, R.color.white)
        ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)
    }
}
