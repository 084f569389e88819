package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.getFilterList
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.constants.getSmartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SignUpViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

// Sign up: the Login screen's twin (SignUpViewModel.signUp, endpoint `signup`); -> Home after success.
@Composable
fun SignUp(navController: NavHostController) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val signUpViewModel: SignUpViewModel = viewModel()

    val isSignUpStatus by signUpViewModel.liveDataSignUpStatus.observeAsState()
    var textChanged by remember { mutableStateOf("") }
    var passwordChanged by remember { mutableStateOf("") }
    // Error texts of the fields ("" = no error)
    var errorEmail by remember { mutableStateOf("") }
    var errorPass1 by remember { mutableStateOf("") }
    var errorPass2 by remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val isSignUpEnabled = AtomicReference<Boolean?>(isSignUpStatus == true)
    val snackBarState = remember { SnackbarHostState() }
    val snackBarStateRed = remember { SnackbarHostState() }

    Scaffold(
        content = { paddingValues ->
            val mod = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3),
                    contentScale = ContentScale.FillBounds
                )
                .alpha(if (isSignUpStatus == true) 0.6f else 1f)
                .windowInsetsPadding(WindowInsets.systemBars)
                .pointerInput(Unit, SignUpTapToDismissKeyboard(focusManager, keyboardController))

            Box(
                modifier = mod,
                contentAlignment = Alignment.TopStart
            ) {
                (LocalView.current.context as Activity).window.statusBarColor = Color.Transparent.toArgb()
                (LocalView.current.context as Activity).window.navigationBarColor = Color.Transparent.toArgb()
                ShowCustomSnackBar(snackBarState, R.color.switch_green, R.color.white)
                ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)

                if (isSignUpStatus == true) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(50.dp)
                            .align(Alignment.Center),
                        color = colorResource(R.color.yellow_text),
                        strokeWidth = 5.dp,
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.fastestapp_logo3x),
                    contentDescription = "FastestVPN",
                    modifier = Modifier
                        .padding(top = 50.dp)
                        .size(width = 75.dp, height = 102.dp)
                        .align(Alignment.TopCenter),
                )
                Column(
                    modifier = Modifier.align(Alignment.TopStart),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    IconButton(
                        onClick = {
                            if (isSignUpStatus != true) {
                                // Opened from Welcome (which removed itself): back leads to Welcome again
                                if (navController.previousBackStackEntry != null) navController.popBackStack()
                                else {
                                    navController.popBackStack()
                                    navController.navigate(Screen.Started.route)
                                }
                            }
                        },
                        modifier = Modifier.padding(start = 10.dp, top = 10.dp)
                    ) {
                        SignUpBackArrowIcon(this@Column)()
                    }
                }
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TextMsg(
                        context.getString(R.string.signup),
                        Color.White,
                        MaterialTheme.typography.displayLarge
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    TextField(
                        value = textChanged,
                        onValueChange = { value -> textChanged = value },
                        modifier = Modifier
                            .padding(start = 15.dp, end = 15.dp)
                            .align(Alignment.Start)
                            .fillMaxWidth()
                            .height(60.dp)
                            .border(
                                width = 1.dp,
                                color = if (errorEmail.isNotEmpty()) colorResource(id = R.color.red)
                                else colorResource(id = R.color.white),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .autofill(
                                autofillTypes = listOf(AutofillType.EmailAddress),
                                onFill = { text -> textChanged = text }
                            )
                            .background(colorResource(id = R.color.transparent)),
                        readOnly = isSignUpStatus == true,
                        textStyle = MaterialTheme.typography.getCustomTypography().bodyMedium,
                        label = { SignUpEmailLabel(context)() },
                        leadingIcon = `ComposableSingletons$SignUpScreenKt`.lambda_1,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                focusManager.clearFocus()
                                keyboardController?.hide()
                            }
                        ),
                        maxLines = 1,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            focusedLabelColor = Color.Blue,
                            unfocusedContainerColor = colorResource(id = R.color.transparent),
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedIndicatorColor = colorResource(id = R.color.transparent),
                            disabledIndicatorColor = colorResource(id = R.color.transparent),
                            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                            cursorColor = colorResource(id = R.color.white)
                        )
                    )
                    if (errorEmail.isNotEmpty()) ShowErrorRow(errorEmail)

                    Spacer(modifier = Modifier.height(20.dp))
                    TextField(
                        value = passwordChanged,
                        onValueChange = { value -> passwordChanged = value },
                        modifier = Modifier
                            .padding(start = 15.dp, end = 15.dp)
                            .align(Alignment.Start)
                            .fillMaxWidth()
                            .height(60.dp)
                            .border(
                                width = 1.dp,
                                color = if (errorPass1.isNotEmpty() || errorPass2.isNotEmpty())
                                    colorResource(id = R.color.red)
                                else colorResource(id = R.color.white),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .autofill(
                                autofillTypes = listOf(AutofillType.NewPassword),
                                onFill = { text -> passwordChanged = text }
                            )
                            .background(colorResource(id = R.color.transparent)),
                        readOnly = isSignUpStatus == true,
                        textStyle = MaterialTheme.typography.getCustomTypography().bodyLarge,
                        label = { SignUpPasswordLabel(context)() },
                        leadingIcon = `ComposableSingletons$SignUpScreenKt`.lambda_2,
                        trailingIcon = {
                            SignUpPasswordVisibilityToggle(passwordVisible, isSignUpEnabled)()
                        },
                        visualTransformation =
                        if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                focusManager.clearFocus()
                                keyboardController?.hide()
                            }
                        ),
                        maxLines = 1,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            focusedLabelColor = Color.Blue,
                            unfocusedContainerColor = colorResource(id = R.color.transparent),
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedIndicatorColor = colorResource(id = R.color.transparent),
                            disabledIndicatorColor = colorResource(id = R.color.transparent),
                            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                            cursorColor = colorResource(id = R.color.white)
                        )
                    )
                    if (errorPass1.isNotEmpty()) ShowErrorRow(errorPass1)
                    else if (errorPass2.isNotEmpty()) ShowErrorRow(errorPass2)
                }

                Column(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SignUpButton(
                        signUpViewModel,
                        textChanged,
                        passwordChanged,
                        navController,
                        { error -> errorEmail = error },
                        errorEmail.isNotEmpty(),
                        { error -> errorPass1 = error },
                        errorPass1.isNotEmpty(),
                        { error -> errorPass2 = error },
                        errorPass2.isNotEmpty(),
                        { status -> signUpViewModel.setSignUpStatus(status) },
                        isSignUpStatus == true,
                        snackBarState,
                        snackBarStateRed
                    )

                    ClickableText(
                        text = AnnotatedString(context.getString(R.string.terms_conditions)),
                        modifier = Modifier
                            .padding(bottom = 25.dp)
                            .align(Alignment.CenterHorizontally),
                        style = MaterialTheme.typography.getCustomTypography().titleSmall,
                        onClick = {
                            if (isSignUpStatus != true)
                                navController.navigate(Screen.TermsAndConditions.route)
                        }
                    )
                }
            }
        }
    )
}

@Composable
fun ColumnScope.SignUpButton(
    signUpViewModel: SignUpViewModel,
    email: String,
    password: String,
    navHostController: NavHostController,
    showErrorEmail: (String) -> Unit,
    isShowErrorEmail: Boolean,
    showErrorPass: (String) -> Unit,
    isShowErrorPass: Boolean,
    showErrorPass2: (String) -> Unit,
    isShowErrorPass2: Boolean,
    setSignUpStatus: (Boolean) -> Unit,
    isSignUpStatus: Boolean,
    snackBarState: SnackbarHostState,
    snackBarStateRed: SnackbarHostState,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val customValidation = CustomValidation()
    val prefHelper = BasePreferenceHelper(context)
    val loginViewModel: LoginViewModel = viewModel()
    // An error disappears once its field is mended
    if (isShowErrorEmail && CustomValidation.isValidEmail(email)) {
        showErrorEmail("")
    }
    if (isShowErrorPass && password.isNotEmpty()) {
        showErrorPass("")
    }
    if (isShowErrorPass2 && customValidation.isValidPassword(password)) {
        showErrorPass2("")
    }
    Button(
        onClick = {
            when {
                customValidation.isValidText(email, "Email").not() -> {
                    showErrorEmail(context.getString(R.string.email_field_req))
                    coroutineScope.launch(block = SignUpEmailRequiredSnackbar(snackBarStateRed, context))
                }

                CustomValidation.isValidEmail(email).not() -> {
                    showErrorEmail(context.getString(R.string.email_format_incorrect))
                    coroutineScope.launch(block = SignUpInvalidEmailSnackbar(snackBarStateRed, context))
                }

                customValidation.isValidText(password, "Password").not() -> {
                    showErrorPass(context.getString(R.string.password_field_req))
                    coroutineScope.launch(block = SignUpPasswordRequiredSnackbar(snackBarStateRed, context))
                }

                customValidation.isValidPassword(password).not() -> {
                    showErrorPass2(context.getString(R.string.password_validation))
                    coroutineScope.launch(block = SignUpInvalidPasswordSnackbar(snackBarStateRed, context))
                }

                !isSignUpStatus -> {
                    setSignUpStatus(true)
                    signUpViewModel.signUp(email.trim(), password)
                }
            }
        },
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, bottom = 25.dp)
            .background(colorResource(id = R.color.transparent))
            .fillMaxWidth()
            .height(60.dp),
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(
            contentColor = MaterialTheme.colorScheme.primaryContainer,
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer
        )
    ) {
        Text(
            text = context.getString(R.string.signup),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }

    val localContext = LocalContext.current
    val userResponse = signUpViewModel.liveDataSignUp.observeAsState().value
    userResponse?.let { response ->
        setSignUpStatus(false)
        if (response.status) {
            response.data?.let { data ->
                prefHelper.loggedInState = true
                prefHelper.savePassword(password)
                prefHelper.saveUser(data)
                data.wireguard?.let { prefHelper.saveWireGuard(it) }
                data.product?.let { prefHelper.saveProduct(it) }
                prefHelper.saveEnabledProtocols(data.enabled_protocols)
                prefHelper.saveAvailableProtocols(data.available_protocols)

                prefHelper.saveXPlatformToken(data.userinfo?.email + "_" + System.currentTimeMillis())
                prefHelper.saveAdBlockState(false)
                prefHelper.saveFilterList(getFilterList()[0])
                prefHelper.saveSmartList(getSmartConnect()[0])
                data.servers?.let { prefHelper.saveServerData(it) }
                loginViewModel.sendFcmToken(prefHelper.getFcmToken())

                //SET RECOMMENDED SERVER OBJECT: the nearest server to the user's location
                if (prefHelper.serverData.isNotEmpty()) {
                    prefHelper.serverData[0].servers?.let { servers ->
                        val filterList = servers.filter { e -> e.lt != null && e.lg != null }
                            .distinctBy { it.lt }
                        val ipInfo = prefHelper.ipinfo
                        for (model in filterList) {
                            val distanceBetweenResults = FloatArray(1)
                            val userLat = ipInfo?.latitute
                            val userLon = ipInfo?.longitude
                            val serverLat = model.lt
                            val serverLon = model.lg
                            if (userLat != null && serverLat != null && userLon != null && serverLon != null) {
                                Location.distanceBetween(
                                    userLat, userLon,
                                    serverLat, serverLon,
                                    distanceBetweenResults
                                )
                            }
                            model.distance = distanceBetweenResults[0]
                        }
                        val finalFilterOrder = filterList.sortedWith(
                            SignUpServerDistanceComparator<Server>()
                        )
                        if (finalFilterOrder.isNotEmpty()) {
                            prefHelper.setRecommendedServerObject(finalFilterOrder[0])
                            Log.d("smartLocationList", "S:: server = ${finalFilterOrder[0].server_name}")
                        }
                    }
                }

                splashViewModelSplash = viewModel { SplashViewModel(localContext) }
                serverListViewModelSplash = viewModel(LocalActivity.current as ComponentActivity) { ServerListViewModel(localContext) }
                searchListViewModelSplash = viewModel {
                    SearchListViewModel(localContext, serverListViewModelSplash, splashViewModelSplash)
                }
                serverListViewModelSplash.setRecommendedSmartServers()
                serverListViewModelSplash.setCountryData()

                val smartConnectWidget = Intent(localContext, SimpleAppWidget::class.java)
                smartConnectWidget.action = "ACTION_LOGIN"
                localContext.sendBroadcast(smartConnectWidget)

                // Welcome/Login stay below; Home replaces the whole start flow
                navHostController.navigate(Screen.BottomBarMainScreen.route) {
                    popUpTo(navHostController.graph.id) { inclusive = true }
                }
            }
        } else {
            response.message?.let {
                coroutineScope.launch(block = SignUpFailureSnackbar(snackBarStateRed, it))
            }
        }
        signUpViewModel.mutableLiveData.value = null
    }
}

// Restart trampoline of SignUpButton (called by SignUpButtonRestarter with an explicit Composer).
fun signUpLambda(
    scope: ColumnScope,
    model: SignUpViewModel,
    email: String,
    password: String,
    controller: NavHostController,
    onEmailChange: (String) -> Unit,
    emailError: Boolean,
    onPasswordChange: (String) -> Unit,
    passwordError: Boolean,
    onConfirmChange: (String) -> Unit,
    confirmError: Boolean,
    onSubmit: (Boolean) -> Unit,
    enabled: Boolean,
    snackBarState: SnackbarHostState,
    errorSnackBarState: SnackbarHostState,
    changed: Int,
    changed1: Int,
    composer: Composer,
    force: Int,
) {
    val content: @Composable () -> Unit = {
        scope.SignUpButton(
            model, email, password, controller,
            onEmailChange, emailError, onPasswordChange, passwordError, onConfirmChange, confirmError,
            onSubmit, enabled, snackBarState, errorSnackBarState
        )
    }
    @Suppress("UNCHECKED_CAST")
    (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
}
