/*
 * Shows a change-password form that collects the current, new and repeated password, checks each
 * when Save is pressed and, if all pass, asks AccountViewModel.changePassword to submit them. Each
 * of the three text-field composables keeps its own text and visibility state and pushes every
 * edit up through a callback into the screen's state holders, which the Save handler reads. The
 * outcome comes back through the view model's liveDataChangePassword: a non-null response hides
 * the loader, shows a green or red snackbar, on success saves the new password through
 * BasePreferenceHelper, and is then cleared to null so it is handled once. HeaderRowCP draws the
 * back arrow and the title, and two previews render the whole screen with a fresh nav controller.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import android.app.Activity
import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// View
@Composable
fun ChangePassword(navHostController: NavHostController) {
    // Keyboard controller and focus manager are shared by the background tap handler; the
    // controller can be null, so it is always hidden with a safe call.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // viewModel() returns the same AccountViewModel instance for this owner across recompositions,
    // so the request sent from Save and the response read later go through one object.
    val changePasswordModel: AccountViewModel = viewModel()
    // Two separate host states let ShowCustomSnackBar draw green messages (success) and red
    // messages (errors) independently.
    val snackBarHostState = remember { SnackbarHostState() }
    val snackBarHostStateRed = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // These three holders mirror the text fields' contents; they start as "" just as the fields
    // do, so both sides agree before the first edit.
    val currentPassword = remember { mutableStateOf("") }
    val newPass = remember { mutableStateOf("") }
    val confirmPass = remember { mutableStateOf("") }
    // Turned on just before the request is sent and off when any response arrives; it only
    // controls whether the spinner branch is composed.
    val isShowLoader = remember { mutableStateOf(false) }

    // pointerInput keyed on Unit installs the tap detector once and keeps it across
    // recompositions; a tap on empty screen area drops focus and closes the keyboard.
    val mModifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                    controller?.hide()
                }
            )
        }

    val context = LocalContext.current
    val view = LocalView.current
    // The cast requires the screen to be hosted directly by an Activity, otherwise it throws
    // ClassCastException; both bar colours are rewritten on every recomposition of this function.
    val window = (view.context as Activity).window
    window.statusBarColor = Color.Transparent.toArgb() // set status bar color
    window.navigationBarColor = Color.Transparent.toArgb() // set nav bar color

    Box(
        modifier = mModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The host states are drawn here, and the coroutines launched below show messages through
        // them.
        ShowCustomSnackBar(state = snackBarHostState, R.color.switch_green, R.color.white)
        ShowCustomSnackBar(state = snackBarHostStateRed, R.color.Red, R.color.white)

        // The spinner's state and effect exist only while this branch is composed, so hiding the
        // loader cancels the loop and discards progress, and the next show starts again at 0.1.
        if (isShowLoader.value) {
            Log.d("ChangePassword: ", "isShowLoader = ${isShowLoader.value}")
            // Progress is a float in the range 0.1 to 1.0 that drives a determinate indicator
            // rather than an indeterminate one.
            var progress by remember { mutableFloatStateOf(0.1f) }
            // Keyed on Unit, the loop starts once per appearance of the loader and runs until the
            // branch leaves composition.
            LaunchedEffect(key1 = Unit) {
                while (true) {
                    // Each step adds 0.01 every 150 ms, so one sweep from 0.01 to 1.00 takes 100 ×
                    // 150 = 15 000 ms; for example i = 25 shows a quarter-filled ring, after which
                    // progress drops back to 0.1 and sweeps again.
                    for (i in 1..100) {
                        progress = i / 100f
                        delay(150)
                    }
                    progress = 0.1f
                }
            }
            // Passing progress as a lambda lets the indicator read the value itself, so each tick
            // does not have to recompose this whole screen.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .padding(top = 150.dp)
                    .size(50.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.yellow_text),
                strokeWidth = 5.dp,
            )
        }

        // Being a BoxScope extension, the header aligns its back button and title against this
        // Box's top edges.
        HeaderRowCP(navHostController)

        // The 130 dp top padding places the fields below the header, which sits at 70 dp with a 32
        // dp height.
        Column(
            modifier = Modifier
                .padding(top = 130.dp)
                .fillMaxWidth()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TextBoxes
            TextFieldCurrPass(context) { currPass ->
                currentPassword.value = currPass
            }

            Spacer(modifier = Modifier.height(25.dp))

            TextFieldNewPass(context) { enterNewPass ->
                newPass.value = enterNewPass
            }

            Spacer(modifier = Modifier.height(25.dp))

            TextFieldReWriteNewPass(context) { reWriteNewPass ->
                confirmPass.value = reWriteNewPass
            }

            // Validity is recomputed from the three state holders on every recomposition, and each
            // keystroke triggers one, so the Save lambda always captures the results for the
            // latest text.
            val validation = CustomValidation()
            // isValidText is used as a plain Boolean gate; the "Password" label is passed the same
            // way for all three fields.
            val isCurrPasswordValid = validation.isValidText(currentPassword.value, "Password")
            val isNewPasswordValid = validation.isValidText(newPass.value, "Password")
            val isRePasswordValid = validation.isValidText(confirmPass.value, "Password")

            Button(
                onClick = {
                    Log.d("test_button", "onClick")
                    Log.d("ChangePassword: ", "TextFieldCurrPass = ${isCurrPasswordValid} ${isNewPasswordValid} ${isRePasswordValid}")
                    if (isCurrPasswordValid && isNewPasswordValid && isRePasswordValid){
                        Log.d("ChangePassword: ", "TextFieldCurrPass = true inside API")
                        // The loader is shown before the call so the spinner is already visible
                        // while the request is in progress.
                        isShowLoader.value = true
                        // All three raw strings are sent as they are; this screen does not check
                        // whether the new and repeated passwords match.
                        changePasswordModel.changePassword(currentPassword.value, newPass.value, confirmPass.value)
                    }
                    else {
                        Log.d("ChangePassword: ", "TextFieldCurrPass = else")
                        // The else-if chain reports only the first failing field, in form order:
                        // if both the current and new passwords fail, only the current-password
                        // message appears.
                        if(!isCurrPasswordValid) {
                            // Each helper returns the suspend block passed to launch; it is given
                            // the red host state and the context, so its message appears as an
                            // error snackbar.
                            coroutineScope.launch(block = ChangePasswordScreenCurrentPassRequiredSnackbar(snackBarHostStateRed, context))
                        }
                        else if(!isNewPasswordValid) {
                            coroutineScope.launch(block = ChangePasswordScreenNewPassRequiredSnackbar(snackBarHostStateRed, context))
                        }
                        else if (!isRePasswordValid) {
                            coroutineScope.launch(block = ChangePasswordScreenConfirmPassRequiredSnackbar(snackBarHostStateRed, context))
                        }
                    }
                },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 30.dp)
                    .background(colorResource(id = R.color.transparent))
                    .fillMaxWidth()
                    .height(60.dp),
                colors = ButtonDefaults.buttonColors(
                    MaterialTheme.colorScheme.onTertiaryContainer,
                    contentColor = colorResource(id = R.color.white)
                ),
                shape = RoundedCornerShape(15.dp)
            ) {
                // save Text
                Text(
                    context.getString(R.string.save),
                    style = TextStyle(
                        colorResource(id = R.color.white),
                        textAlign = TextAlign.Center,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontStyle = FontStyle.Normal
                    )
                )

                // observeAsState subscribes this content to the view model's LiveData, so posting
                // a response recomposes it and runs the handling below; it is null until a
                // response arrives and again after the reset.
                val response = changePasswordModel.liveDataChangePassword.observeAsState().value
                response?.let {
                    Log.d("ChangePassword: ", "ChangePassword Response F_API: "+it.status + " " + it.message)
                    // Any response, success or failure, removes the loader branch, which also
                    // cancels its progress loop.
                    isShowLoader.value = false
                    if (it.status) {
                        // Only the new-password field is stored locally, and only when the server
                        // status is true.
                        BasePreferenceHelper(context).savePassword(newPass.value)
                        // The success block receives the response, the nav controller and the
                        // green host state, so it can show the response and go back from there.
                        coroutineScope.launch(block = ChangePasswordScreenSuccessSnackbarAndBack(it, navHostController, snackBarHostState))
                    }
                    else {
                        coroutineScope.launch(block = ChangePasswordScreenFailureSnackbar(it, snackBarHostStateRed))
                    }
                    // Resetting the source to null makes the next recomposition skip this block;
                    // otherwise every later recomposition would save the password and launch
                    // another snackbar for the same response.
                    changePasswordModel.mutableLiveDataChangePassword.value = null
                }
            }
        }

    }

}

// Change Password Text Field 1
@Composable
fun ColumnScope.TextFieldCurrPass(context: Context, currentPassword: (String)-> Unit) {
    // The Done key and the background tap both clear focus and hide the keyboard, so either one
    // closes the keyboard.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The field keeps its own text; the parent never pushes a value back down, so after each edit
    // the callback is the only way the screen learns the new text.
    val text = remember { mutableStateOf("") }
    // Visibility is per field, so revealing one password leaves the other two masked.
    val passwordVisible = remember { mutableStateOf(false) }

    // The body style from the custom typography is recoloured with tertiaryContainer so the typed
    // text matches the label colour.
    val mTextStyle1 = MaterialTheme.typography.getCustomTypography2().bodyMedium.copy(
        color = MaterialTheme.colorScheme.tertiaryContainer
    )

    // align(Alignment.Start) needs ColumnScope, which is why these fields are ColumnScope
    // extensions; fillMaxWidth with 15 dp padding on each side leaves the screen width minus 30
    // dp.
    val mModifier = Modifier
        .padding(start = 15.dp, end = 15.dp)
        .align(Alignment.Start)
        .fillMaxWidth()
        .height(60.dp)
        .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(16.dp))
        .background(colorResource(id = R.color.transparent))

    // The update happens first and the callback comes second, so the parent receives exactly the
    // text that this field will show.
    TextField(
        value = text.value,
        onValueChange = {
            Log.d("onClick_test", "onValueChange -> ")
            text.value = it
            currentPassword(text.value)
        },
        modifier = mModifier,
        textStyle = mTextStyle1,
        label = {
            Text(
                text = context.getString(R.string.current_pass),
                color = MaterialTheme.colorScheme.tertiaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        },
        leadingIcon = {
            val painter = painterResource(id = R.drawable.fast_vpn_lock_pass_icon)
            Image(
                painter = painter,
                contentDescription = "lock_icon",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(width = 30.dp, height = 32.dp)
            )
        },
        trailingIcon = {
            val description = if (passwordVisible.value) "Hide Password" else "Show Password"
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // The helper gets the description and the visibility state; the composable it
                // returns is invoked at once inside the button.
                ChangePasswordScreenCurrPassVisibilityIcon(description, passwordVisible)()
            }
        },
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
                controller?.hide()
            }
        ),
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
            focusedContainerColor = MaterialTheme.colorScheme.onBackground,
            cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
            focusedIndicatorColor = colorResource(id = R.color.transparent),
            unfocusedIndicatorColor = colorResource(id = R.color.transparent),  // indicator color when focused is false
            disabledIndicatorColor = colorResource(id = R.color.transparent),
            focusedLabelColor = Color.Blue,
        ),
        shape = RoundedCornerShape(15.dp),
    )
}

// Change Password Text Field 2
@Composable
fun ColumnScope.TextFieldNewPass(context: Context, newPassword: (String) -> Unit) {
    // Same structure as the current-password field; only the label text and its explicit 16 sp
    // centred style differ, and each edit reports through newPassword.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val text = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }

    val mTextStyle1 = MaterialTheme.typography.getCustomTypography2().bodyMedium.copy(
        color = MaterialTheme.colorScheme.tertiaryContainer
    )

    // Sizing, border and background match the other two fields so the three boxes line up in the
    // column.
    val mModifier = Modifier
        .padding(start = 15.dp, end = 15.dp)
        .align(Alignment.Start)
        .fillMaxWidth()
        .height(60.dp)
        .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(16.dp))
        .background(colorResource(id = R.color.transparent))

    // Masking applies only to what is drawn; the string passed up through newPassword is the
    // unmasked text.
    TextField(
        value = text.value,
        onValueChange = {
            Log.d("onClick_test", "onValueChange -> ")
            text.value = it
            newPassword(text.value)
        },
        modifier = mModifier,
        textStyle = mTextStyle1,
        label = {
            androidx.compose.material3.Text(
                context.getString(R.string.new_pass),
                style = TextStyle(
                    MaterialTheme.colorScheme.tertiaryContainer,
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                )
            )
        },
        leadingIcon = {
            val painter: Painter = painterResource(id = R.drawable.fast_vpn_lock_pass_icon)
            Image(
                painter = painter,
                contentDescription = "lock_icon",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(width = 30.dp, height = 32.dp)
            )
        },
        trailingIcon = {
            val description = if (passwordVisible.value) "Hide Password" else "Show Password"
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // This field's own visibility state is passed in, so toggling here does not affect
                // the other fields.
                ChangePasswordScreenNewPassVisibilityIcon(description, passwordVisible)()
            }
        },
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
                controller?.hide()
            }
        ),
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
            focusedContainerColor = MaterialTheme.colorScheme.onBackground,
            cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
            focusedIndicatorColor = colorResource(id = R.color.transparent),
            unfocusedIndicatorColor = colorResource(id = R.color.transparent),  // indicator color when focused is false
            disabledIndicatorColor = colorResource(id = R.color.transparent),
            focusedLabelColor = Color.Blue,
        ),
        shape = RoundedCornerShape(15.dp),
    )
}

// Change Password Text Field 3
@Composable
fun ColumnScope.TextFieldReWriteNewPass(context: Context, confirmPassword: (String) -> Unit) {
    // Third field, identical to the new-password one except for its label and the confirmPassword
    // callback, which feeds the confirmation value checked on Save.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val text = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }

    val mTextStyle1 = MaterialTheme.typography.getCustomTypography2().bodyMedium.copy(
        color = MaterialTheme.colorScheme.tertiaryContainer
    )

    val mModifier = Modifier
        .padding(start = 15.dp, end = 15.dp)
        .align(Alignment.Start)
        .fillMaxWidth()
        .height(60.dp)
        .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(16.dp))
        .background(colorResource(id = R.color.transparent))

    // Every keystroke sends the full current text upward, so the confirmation value on Save always
    // matches what is typed.
    TextField(
        value = text.value,
        onValueChange = {
            Log.d("onClick_test", "onValueChange -> ")
            text.value = it
            confirmPassword(text.value)},
        modifier = mModifier,
        textStyle = mTextStyle1,
        label = {
            androidx.compose.material3.Text(
                context.getString(R.string.rewrite_new_pass),
                style = TextStyle(
                    MaterialTheme.colorScheme.tertiaryContainer,
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                )
            )
        },
        leadingIcon = {
            val painter: Painter = painterResource(id = R.drawable.fast_vpn_lock_pass_icon)
            Image(
                painter = painter,
                contentDescription = "lock_icon",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(width = 30.dp, height = 32.dp)
            )
        },
        trailingIcon = {
            val description = if (passwordVisible.value) "Hide Password" else "Show Password"
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // The same icon helper pattern as above, bound to this field's visibility state.
                ChangePasswordScreenConfirmPassVisibilityIcon(description, passwordVisible)()
            }
        },
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
                controller?.hide()
            }
        ),
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
            focusedContainerColor = MaterialTheme.colorScheme.onBackground,
            cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
            focusedIndicatorColor = colorResource(id = R.color.transparent),
            unfocusedIndicatorColor = colorResource(id = R.color.transparent),  // indicator color when focused is false
            disabledIndicatorColor = colorResource(id = R.color.transparent),
            focusedLabelColor = Color.Blue,
        ),
        shape = RoundedCornerShape(15.dp),
    )

}

/**
 * Draws the screen header inside the parent Box: a back arrow pinned top-start that pops the
 * navigation back stack, and the screen title centred at the same 70 dp height.
 */
@Composable
fun BoxScope.HeaderRowCP(navHostController: NavHostController) {
    val context = LocalContext.current

    // The two paddings add up: the button sits 70 dp down and 16 dp in from the Box's top-start
    // corner.
    val mPaddingModifier = Modifier
        .align(Alignment.TopStart)
        .padding(top = 70.dp)
        .padding(start = 16.dp)
    // popBackStack returns to the previous destination; if nothing is left to pop it returns false
    // and the screen stays.
    androidx.compose.material.IconButton(
        modifier = mPaddingModifier
            .size(width = 30.dp, height = 32.dp),
        onClick = {
            navHostController.popBackStack()
        }
    ) {
        Image(
            painter = painterResource(id = R.drawable.back_arrow_icon_blue),
            contentDescription = "back_arrow_icon"
        )
    }

    // Title Text
    Surface(
        modifier = Modifier
            .padding(top = 70.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        // fillMaxHeight fills the Surface's 32 dp minus its 5 dp padding on each side, so the
        // title keeps the back arrow's vertical band.
        Text(
            text = context.getString(R.string.change_password),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.fillMaxHeight()
        )
    }
}

// Preview - Light Theme
@Preview(
    name = "Light Theme",
    showBackground = true,
    showSystemUi = true,
    device = Devices.NEXUS_5,
    apiLevel = 34,
    backgroundColor = 0xFFFFFFFF,
    uiMode = UI_MODE_NIGHT_YES,
)
/**
 * Renders the full screen with a new NavHostController, so navigation calls in the preview have no
 * real destination to return to.
 */
@Composable
fun ChangePasswordPreview() {
    // The ChangePassword call shows the same composition the app uses, including the window colour
    // changes.
    ChangePassword(navHostController = rememberNavController())
}

// Preview - Dark Theme
@Preview(
    name = "Dark Theme",
    showBackground = true,
    showSystemUi = true,
    device = Devices.NEXUS_5,
    apiLevel = 34,
    backgroundColor = 0xFF000000,
    uiMode = UI_MODE_NIGHT_YES,
)
/**
 * Uses the same setup as the previous preview, including UI_MODE_NIGHT_YES; only the name and the
 * black background colour differ.
 */
@Composable
fun ChangePasswordPreviewDark() {
    ChangePassword(navHostController = rememberNavController())
}
