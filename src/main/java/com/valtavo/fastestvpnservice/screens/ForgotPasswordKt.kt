/*
 * Builds the forgot-password screen in Jetpack Compose: an email field, a send button and two
 * snackbar hosts over a themed background image. Pressing the button checks the text with
 * CustomValidation, then either shows a loader and calls LoginViewModel.forgotPassword, or
 * launches a block for the red host. The answer comes back through liveDataForgotPassword, which
 * the button content observes. A non-null value hides the loader, launches the success or failure
 * block and is reset to null so it is handled once. The two preview functions render the same
 * screen with a freshly remembered nav controller.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.views.CustomValidation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Takes the nav controller so the back arrow can pop this screen and the success block can use it;
 * all UI state lives in remember blocks or in the view model obtained below.
 */
@Composable
fun ForgotPassword(navHostController: NavHostController){
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // viewModel() scopes the LoginViewModel to the current ViewModelStoreOwner, so the same
    // instance and any pending forgot-password result survive recomposition and configuration
    // changes.
    val model : LoginViewModel =viewModel()
    // Two separate host states give the green and red hosts their own queues; which one a block
    // receives decides the colour of its message.
    val snackBarState= remember { SnackbarHostState() }
    val snackBarStateRed= remember { SnackbarHostState() }
    var coroutineScope= rememberCoroutineScope()
    // Drives the spinner: it is set true on a valid submit and set back to false during
    // composition once a response arrives.
    var isShowLoader by remember { mutableStateOf(false) }
    val context= LocalContext.current


    val view = LocalView.current
    // Requires the composition's view context to be an Activity; the cast throws
    // ClassCastException otherwise.
    val window = (view.context as Activity).window

    // Both bar colours are reassigned on every recomposition of this function, not once.
    window.statusBarColor= Color.Transparent.toArgb()
    window.navigationBarColor= Color.Transparent.toArgb()

    // paint comes before windowInsetsPadding, so the background fills the whole Box while the
    // children are inset from the system bars.
    Box(modifier= Modifier
        .paint(
            painterResource(id = if (isDarkTheme.value)R.drawable.bg_app else R.drawable.bg_img3), contentScale = ContentScale.FillBounds
        )
        .fillMaxSize()

        .pointerInput(Unit) {
            // A tap on the background drops focus from the email field and hides the keyboard,
            // matching the Done action.
            detectTapGestures(onTap = {
                focusManager.clearFocus()
                softwareKeyboardController?.hide()
            })
        }

        .windowInsetsPadding(WindowInsets.systemBars)){

        ShowCustomSnackBar(
            snackBarHostState = snackBarState,
            backgroundColor = R.color.switch_green,
            textColor = R.color.white
            )
        ShowCustomSnackBar(
            snackBarHostState = snackBarStateRed,
            backgroundColor = R.color.Red,
            textColor = R.color.white
        )

        // The spinner exists only while isShowLoader is true. When it turns false the branch
        // leaves composition, which cancels the LaunchedEffect and drops the remembered progress,
        // so the next show starts fresh.
        if (isShowLoader){
            var progress by remember {
                mutableFloatStateOf(0.1f)
            }
            // Keyed on Unit, the loop starts once each time the spinner appears and never ends by
            // itself; it stops only through the cancellation described above.
            LaunchedEffect(key1 = Unit, block = {
                while (true){
                    for (i in 1..100){
                        // Each step adds one percent every 150 ms, so one sweep from 0.01 to 1.0
                        // takes 100 × 150 ms = 15 s; for example, i = 50 gives 0.5 after about 7.5
                        // s.
                        progress = i.toFloat() / 100
                        delay(150)
                    }
                    progress=0.1f
                }
            })
            // The lambda form of progress reads the state in the draw phase, so each step redraws
            // the arc without recomposing the Box.
            CircularProgressIndicator(
                progress = {progress},
                modifier= Modifier
                    .size(50.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.yellow_text),
                strokeWidth = 5.dp
            )
        }

    // Declared after the loader and the snackbar hosts inside the same Box, so it is drawn on top
    // of them.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier= Modifier
            .fillMaxHeight()
            .fillMaxWidth()
    ) {
        Spacer(modifier= Modifier.height(30.dp))
        IconButton(onClick = {
            navHostController.popBackStack() // Navigate up action
        }, modifier= Modifier
            .padding(start = 16.dp, top = 40.dp)
            .align(Alignment.Start)) {
            Icon(painter = painterResource(id = R.drawable.back_arrow3x), contentDescription ="Back Button",
                modifier= Modifier
                    .height(36.dp)
                    .width(36.dp)
                    .align(Alignment.Start),
                tint = colorResource(id = R.color.white))

        }
        Spacer(modifier= Modifier.height(40.dp))
        Image(
            painter = painterResource(id = R.drawable.fastestapp_logo3x),
            contentDescription = "FastestVPN",
            modifier= Modifier
                .size(102.dp, 75.dp)
                .background(Color.Transparent)
                .padding(top = 0.dp)
        )
        Spacer(modifier= Modifier.height(50.dp))
        Text(text =  context.getString(R.string.forgot_passwords),
            modifier= Modifier
                .padding(start = 16.dp)
                .align(Alignment.Start) ,
            color = Color.White,
            style =  MaterialTheme.typography.displayLarge
        )
        Text(text =  context.getString(R.string.email_associated),
            modifier= Modifier
                .padding(start = 16.dp, top = 5.dp)
                .align(Alignment.Start)
                .alpha(
                    0.6f
                )
                ,
            maxLines = 2,
            style =  MaterialTheme.typography.getCustomTypography().labelLarge
        )
        Spacer(modifier= Modifier.height(20.dp))
        // Holds the raw input with no trimming; email is this recomposition's snapshot, which both
        // the field and the validation read.
        var textChanged by remember { mutableStateOf("") }
        val email  = textChanged

        // The border is applied after padding and size, so the rounded outline wraps the 60 dp
        // field inside the 16 dp and 15 dp side margins.
        val textModifier = Modifier
            .padding(start = 16.dp, end = 15.dp)
            .align(Alignment.Start)
            .fillMaxWidth()
            .height(60.dp)
            .border(
                1.dp,
                colorResource(id = R.color.white),
                shape = RoundedCornerShape(16.dp)
            )

        val textStyle= MaterialTheme.typography.getCustomTypography().bodyMedium

        // Define KeyboardOptions
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email,imeAction = ImeAction.Done)

        // Define KeyboardActions
        val keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
                softwareKeyboardController?.hide()// Handle Enter key press
            }
        )

        // A single-line email field. Every keystroke updates textChanged and recomposes the
        // Column, which recomputes validText before the button's onClick captures it.
        TextField(
            value = email,
            onValueChange = {textChanged = it},
            modifier = textModifier,
            textStyle = textStyle,
            label = { Text(text = context.getString(R.string.email),style = MaterialTheme.typography.getCustomTypography().bodySmall) },
            leadingIcon = { Icon(imageVector = Icons.Default.Email, contentDescription = null) },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            maxLines = 1,
            colors = TextFieldDefaults.colors(
                focusedContainerColor =colorResource(id = R.color.transparent),
                unfocusedContainerColor =colorResource(id = R.color.transparent),
                focusedIndicatorColor =colorResource(id = R.color.transparent),
                unfocusedIndicatorColor =colorResource(id = R.color.transparent),
                disabledIndicatorColor=colorResource(id = R.color.transparent),
                cursorColor = colorResource(id = R.color.white),
                focusedLabelColor = Color.Blue
            )

        )
        Spacer(modifier= Modifier.height(30.dp))
        // For Validation ...Start
        val validText = CustomValidation().isValidText(email, "Email")
        ///END

        Button(
            onClick = {
                if (validText) {
                    // The loader is switched on before the request call, so it appears at once; it
                    // stays until a non-null result reaches the observer in the button content.
                    isShowLoader=true
                    // Sends the untrimmed text that passed isValidText; no result is returned
                    // here, it arrives later through liveDataForgotPassword.
                    model.forgotPassword(email)
                } else {
                    // Invalid input skips the request. The block built from the red host state and
                    // context runs in the screen's coroutine scope, which is cancelled when the
                    // screen leaves composition.
                    coroutineScope.launch(block = ForgotPasswordEmailRequiredSnackbar(snackBarStateRed, context))
                }
            },
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .background(colorResource(id = R.color.transparent))
                .fillMaxWidth()
                .height(60.dp),
            shape = RoundedCornerShape(15.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                contentColor = MaterialTheme.colorScheme.primaryContainer
            )
        ) {
            Text(text = context.getString(R.string.send_code), style = MaterialTheme.typography.titleMedium)
            // Consume the response once by clearing it in the view model afterwards
            val value= model.liveDataForgotPassword.observeAsState()
            // Because the observation sits inside the button content, each new value recomposes
            // this lambda; null means no response is pending.
            if (value.value!=null){
                isShowLoader=false
                // status picks the path: true hands the response, the nav controller and the green
                // host to the success block, and false hands the response and the red host to the
                // failure block.
                if (value.value!!.status){
                    coroutineScope.launch(block = ForgotPasswordSuccessSnackbarAndBack(value.value!!, navHostController, snackBarState))
                }
                else{
                    coroutineScope.launch(block = ForgotPasswordFailureSnackbar(value.value!!, snackBarStateRed))
                }
                // Resets the shared mutable LiveData directly. Without it, the same stored
                // response would be handled again on later recompositions or when the screen is
                // recreated with the same view model.
                model.mutableLiveDataForgotPassword.value=null
            }
        }
    }
    }
}
/**
 * rememberNavController supplies a controller with no graph, which is enough because nothing
 * navigates while a preview renders.
 */
@Preview(name = "Light Mode")
@Composable
fun ForgotPasswordPreview(){
    val fakeNavController = rememberNavController()
    ForgotPassword(navHostController = fakeNavController)
}
/**
 * Has the same body as the light preview; the name only labels it, and the background still
 * follows isDarkTheme.
 */
@Preview(name = "Dark Mode")
@Composable
fun ForgotPasswordPreviewDark(){
    val fakeNavController = rememberNavController()
    ForgotPassword(navHostController = fakeNavController)
}
