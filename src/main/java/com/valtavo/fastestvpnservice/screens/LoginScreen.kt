/*
 * Builds the Compose sign-in screen: an email field, a password field with a show/hide toggle, a
 * sign-in button, and links to the forgot-password and sign-up routes. Login keeps the field text
 * and error flags as remembered state and passes them, with setter lambdas, to SignInButton, which
 * checks the input on click, shows the first failure on a red snackbar and starts the view model's
 * login request. The view model's login-status LiveData is a busy flag that every part reads:
 * while it is true the screen dims, the fields become read-only, the links ignore taps and a
 * progress ring runs. When the user response arrives, SignInButton stores the account data in
 * preferences, makes the nearest server the recommended one, sets up the shared server view
 * models, notifies the widget and opens the main screen.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.composed
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.compose.ui.layout.ContentScale
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.getFilterList
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.constants.getSmartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.ui.theme.outfitFontFamily
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Root composable of the login route. It owns the email and password text, the three error flags
 * and the password-visibility flag. The flags are raised by SignInButton's click handler and
 * cleared by SignInButton as the user edits. This composable only reads the flags to colour the
 * field borders.
 */
@Composable
fun Login(navHostController: NavHostController) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Random.nextInt(1, 999)
    val loginViewModel: LoginViewModel = viewModel()

    // Observed login status, used as the in-flight flag. The fields below apply !! to it for
    // readOnly, so the LiveData must already hold a value on the first composition.
    val isLoginStatus by loginViewModel.liveDataLoginStatus.observeAsState()
    var textChanged by remember {
        mutableStateOf("")
    }
    var passwordChanged by remember {
        mutableStateOf("")
    }
    var showErrorEmail by remember {
        mutableStateOf(false)
    }
    var showErrorPass1 by remember {
        mutableStateOf(false)
    }
    // Second password flag: set when the password is non-empty but fails
    // CustomValidation.isValidPassword. It is separate from showErrorPass1, which tracks the basic
    // text check.
    var showErrorPass2 by remember {
        mutableStateOf(false)
    }
    var passwordVisible by remember { mutableStateOf(false) }
    // Built again on every recomposition from the current context. SignInButton writes the
    // logged-in account through it.
    val prefHelper = BasePreferenceHelper(context)
    // Two snackbar hosts so that messages can show in green or red. Both are passed to
    // SignInButton.
    var snackBarState = remember {
        SnackbarHostState()
    }
    var snackBarStateRed = remember {
        SnackbarHostState()
    }

    Scaffold(
        content = { paddingValues ->
            val mod = Modifier.fillMaxSize().paint(
                painterResource(if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3),
                contentScale = ContentScale.FillBounds

            ).alpha(if (isLoginStatus == true) 0.6f else 1f)
                .windowInsetsPadding(WindowInsets.systemBars)
                .pointerInput(Unit) {
                    // Tapping outside the fields dismisses focus and the keyboard
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    })
                }

            Box(
                modifier = mod,
                contentAlignment = Alignment.TopStart
            )
            {
                (LocalView.current.context as Activity).window.statusBarColor =
                    Color.Transparent.toArgb();
                (LocalView.current.context as Activity).window.navigationBarColor =
                    Color.Transparent.toArgb();
                ShowCustomSnackBar(
                    snackBarState,
                    R.color.switch_green,
                    R.color.white
                )
                ShowCustomSnackBar(
                    snackBarStateRed,
                    R.color.Red,
                    R.color.white
                )

                // While the login is in flight, a determinate ring fills from 0.1 in steps of 0.1
                // every 100 ms, reaching full after about one second and then staying full until
                // the status turns false and the ring leaves composition.
                if (loginViewModel.liveDataLoginStatus.value == true) {
                    var progress by remember { mutableFloatStateOf(0.1f) }
                    LaunchedEffect(Unit) {
                        while (progress < 1f) {
                            delay(100)
                            progress += 0.1f
                        }
                    }
                    CircularProgressIndicator(
                        progress = { progress },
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
                    modifier = Modifier
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    TextMsg(
                        context.getString(R.string.welcome_back),
                        Color.White,
                        MaterialTheme.typography.displayLarge
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    TextMsg(
                        context.getString(R.string.please_login),
                        colorResource(id = R.color.white),
                        MaterialTheme.typography.getCustomTypography().labelLarge, 0.6f
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    // Email input. Its border turns red when showErrorEmail is set. It takes
                    // system autofill values through the autofill modifier at the end of this file
                    // and becomes read-only during a request.
                    TextField(
                        value = textChanged,
                        onValueChange = { value ->
                            textChanged = value
                        },
                        modifier = Modifier
                            .padding(start = 15.dp, end = 15.dp)
                            .align(Alignment.Start)
                            .fillMaxWidth()
                            .height(60.dp)
                            .border(
                                width = 1.dp,
                                color =
                                if (showErrorEmail)
                                    colorResource(id = R.color.red)
                                else
                                    colorResource(id = R.color.white), shape =
                                RoundedCornerShape(16.dp)
                            )
                            .autofill(
                                autofillTypes = listOf(AutofillType.EmailAddress),
                                onFill = { text -> textChanged = text }
                            )
                            .background(colorResource(id = R.color.transparent)),

                        readOnly = isLoginStatus!!,
                        textStyle = MaterialTheme.typography.getCustomTypography().bodyMedium,
                        label = { Text(text = context.getString(R.string.email)) },
                        leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.email2x),
                                contentDescription = "email",
                            )
                        },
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

                    Spacer(modifier = Modifier.height(20.dp))
                    // One red border covers both password failures. It stays white only when
                    // neither the empty-text check nor the password-rule check has failed.
                    val passBorderColor = when {
                        showErrorPass1 -> colorResource(id = R.color.red)
                        showErrorPass2 -> colorResource(id = R.color.red)
                        else -> colorResource(id = R.color.white)
                    }
                    // Password input. It is masked unless passwordVisible is true, and it supports
                    // autofill like the email field.
                    TextField(
                        value = passwordChanged,
                        onValueChange = { value ->
                            passwordChanged = value
                        },
                        modifier = Modifier
                            .padding(start = 15.dp, end = 15.dp)
                            .align(Alignment.Start)
                            .fillMaxWidth()
                            .height(60.dp)
                            .border(
                                width = 1.dp,
                                color = passBorderColor,
                                shape = RoundedCornerShape(16.dp)
                            )
                            .autofill(
                                autofillTypes = listOf(AutofillType.Password),
                                onFill = { text -> passwordChanged = text }
                            )
                            .background(colorResource(id = R.color.transparent)),

                        readOnly = isLoginStatus!!,
                        textStyle = MaterialTheme.typography.getCustomTypography().bodyLarge,

                        label = { Text(text = context.getString(R.string.password)) },
                        leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.password2x),
                                contentDescription = "password",
                            )
                        },
                        trailingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(
                                    id = R.drawable.password2x
                                ),
                                contentDescription = "password",
                                modifier =
                                if (isLoginStatus == true)
                                    Modifier.clickable(enabled = false) { }
                                else
                                    Modifier.clickable(enabled = true) {
                                        // Toggles masking. While a login is in flight the icon
                                        // gets a disabled clickable, so the mask cannot change
                                        // mid-request.
                                        passwordVisible = !passwordVisible
                                    }

                            )
                        },
                        visualTransformation =
                        if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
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
                    Spacer(modifier = Modifier.height(20.dp))

                    // Goes to the forgot-password route only when no login request is running.
                    // Taps during a request do nothing.
                    ClickableText(
                        text = AnnotatedString(context.getString(R.string.forgot_pass)),
                        modifier = Modifier
                            .padding(start = 0.dp, end = 15.dp)
                            .align(Alignment.End),
                        style = MaterialTheme.typography.getCustomTypography().titleSmall,
                        onClick = {
                            if (isLoginStatus != true)
                                navHostController.navigate(Screen.ForgotPassword.route)
                        }
                    )
                }

                // Bottom-anchored block holding the sign-in button and the sign-up prompt. It is
                // laid out apart from the centred form so the button stays at the screen's bottom
                // edge.
                Column(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Gets the current field text plus a getter and a setter for each error flag.
                    // This lets SignInButton both clear and raise the borders shown above.
                    SignInButton(
                        navHostController,
                        textChanged,
                        passwordChanged,
                        loginViewModel,
                        prefHelper,
                        { user -> showErrorEmail = user },
                        showErrorEmail,
                        { pass -> showErrorPass1 = pass },
                        showErrorPass1,
                        { pass -> showErrorPass2 = pass },
                        showErrorPass2,
                        snackBarState,
                        snackBarStateRed,
                        context
                    )

                    Row(
                        modifier = Modifier
                            .padding(bottom = 25.dp)
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextMsgSignUp(
                            navHostController, loginViewModel, isLoginStatus == true, context
                        )
                    }
                }

            }
        }
    )
}

/**
 * Row with a small red warning icon and red text, aligned to the start of its column with a 16 dp
 * indent. It suits an error line under an input field.
 */
@Composable
fun ColumnScope.ShowErrorRow(errorText: String) {
    Row(
        modifier = Modifier
            .align(Alignment.Start)
            .padding(
                start = 16.dp,
                top = 3.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "Error",
            modifier = Modifier.size(14.dp),
            tint = colorResource(id = R.color.red)
        )
        Text(
            text = errorText,
            modifier = Modifier.padding(start = 5.dp),
            style = TextStyle(
                color = colorResource(id = R.color.red),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = outfitFontFamily
            )
        )
    }
}

/**
 * Shows the "no account" text followed by a clickable sign-up link. The link goes to the sign-up
 * route only when readOnly is false, that is, when no login request is running.
 */
@Composable
fun RowScope.TextMsgSignUp(
    navHostController: NavHostController,
    loginViewModel: LoginViewModel,
    readOnly: Boolean,
    context: Context
) {
    Text(
        text = context.getString(R.string.dont_have_acc),
        modifier = Modifier.padding(0.dp),
        style = MaterialTheme.typography.getCustomTypography().labelLarge
    )

    ClickableText(
        text = AnnotatedString(" " + context.getString(R.string.signup)),
        modifier = Modifier.padding(0.dp),
        style = MaterialTheme.typography.getCustomTypography().titleMedium,
        onClick = {
            if (readOnly != true) {
                navHostController.navigate(Screen.SignUp.route)
            }
        }

    )

}


/**
 * Sign-in button plus the handling of the login response. The click handler validates, reports and
 * starts the request. The composable body also observes the user response and, when one arrives,
 * either finishes the login or shows the server's message.
 */
@Composable
fun ColumnScope.SignInButton(
    navHostController: NavHostController,
    email: String,
    password: String,
    loginViewModel: LoginViewModel,
    prefHelper: BasePreferenceHelper,
    showErrorEmail: (Boolean) -> Unit,
    isShowErrorEmail: Boolean,
    showErrorPass: (Boolean) -> Unit,
    isShowErrorPass: Boolean,
    showErrorPass2: (Boolean) -> Unit,
    isShowErrorPass2: Boolean,
    snackBarState: SnackbarHostState,
    snackBarStateRed: SnackbarHostState,
    context: Context
) {
    rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    val customValidation = CustomValidation()
    // Runs on every recomposition, so error borders clear as soon as the user fixes the field
    // without pressing the button again. The email and basic password flags clear once their text
    // is non-empty. The rule flag clears only once the password passes isValidPassword.
    if (isShowErrorEmail && email.isNotEmpty()) {
        showErrorEmail(false)
    }
    if (isShowErrorPass && password.isNotEmpty()) {
        showErrorPass(false)
    }
    if (isShowErrorPass2 && password.isNotEmpty() && customValidation.isValidPassword(password)) {
        showErrorPass2(false)
    }
    // All three flags are updated from the checks, but only the first failure in the order email,
    // password text, password rule gets a snackbar. For example, an invalid email with a
    // rule-breaking password shows only the email message, while both borders turn red.
    Button(
        onClick = {
            var snackBarTitle = ""
            val vaildEmail = customValidation.isValidText(email, "Email")
            (vaildEmail.not()).also { showErrorEmail(it) }
            (customValidation.isValidText(password, "Password").not()).also { showErrorPass(it) }
            val validPassword = customValidation.isValidPassword(password)
            if (password.isNotEmpty()) {
                (validPassword.not()).also { showErrorPass2(it) }
            }
            Log.d("test_snackbar", "sb in = $vaildEmail")
            when {
                // The snackbar is shown from a coroutine because showSnackbar suspends until it is
                // dismissed. Launching keeps the click handler from blocking.
                vaildEmail.not() -> {
                    coroutineScope.launch {
                        snackBarStateRed.showSnackbar(context.getString(R.string.empty_email))
                    }
                }

                customValidation.isValidText(password, "Password").not() -> {
                    coroutineScope.launch {
                        snackBarStateRed.showSnackbar(context.getString(R.string.empty_password))
                    }
                }

                validPassword.not() -> {
                    coroutineScope.launch {
                        snackBarStateRed.showSnackbar(context.getString(R.string.invalid_password))
                    }
                }
            }
            try {
                // Reads the app's version name into snackBarTitle, which is sent as the last
                // argument of loginRequest. If the lookup throws or the name is null, an empty
                // string is sent.
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                snackBarTitle = packageInfo.versionName ?: ""
            } catch (e: Exception) {
            }
            if (loginViewModel.liveDataLoginStatus.value == false
                && customValidation.isValidText(email, "Email")
                && customValidation.isValidText(password, "Password")
                && customValidation.isValidPassword(password)
                && email.isNotEmpty()
                && password.isNotEmpty()
            ) {
                // The request goes out only when no other request is running and every check
                // passes. Setting the status to true first blocks a second tap from sending a
                // duplicate request and turns on the busy UI across the screen.
                loginViewModel.setLoginStatus(true)
                // Login request arguments: the entered credentials, the platform tag, the OS
                // release string and the app version read above.
                loginViewModel.loginRequest(
                    email,
                    password,
                    "android",
                    Build.VERSION.RELEASE,
                    snackBarTitle
                )
            }

        },
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, bottom = 25.dp)
            .background(colorResource(id = R.color.transparent))
            .fillMaxWidth()
            .height(60.dp)
            .clickable(
                onClick = { }),
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(
            contentColor = MaterialTheme.colorScheme.primaryContainer,
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer
        )
    )
    {
        Text(
            text = context.getString(R.string.signin),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        val localContext = LocalContext.current
        // Observed inside the button's content, so this block runs during composition whenever the
        // view model publishes a response. Each branch ends by nulling the response, so a later
        // recomposition does not handle the same response twice.
        val userResponse = loginViewModel.liveDataUserResponse.observeAsState().value
        userResponse?.let { response ->
            loginViewModel.setLoginStatus(false)
            when (response.status) {
                true -> {
                    // Success with a data payload: the account is persisted before any navigation.
                    // A true status with null data only clears the busy flag and the response, and
                    // the user stays on this screen.
                    response.data?.let { data ->
                        prefHelper.loggedInState = true
                        // Stores the password typed on this screen, not a value from the response,
                        // next to the user record.
                        prefHelper.savePassword(password)
                        prefHelper.saveUser(data)
                        data.wireguard?.let {
                            prefHelper.saveWireGuard(it)
                        }
                        data.product?.let {
                            prefHelper.saveProduct(it)
                        }
                        prefHelper.saveEnabledProtocols(data.enabled_protocols)
                        prefHelper.saveAvailableProtocols(data.available_protocols)

                        prefHelper.saveXPlatformToken(data.userinfo?.email + "_" + System.currentTimeMillis())
                        // Resets the user options for a fresh session: ad blocking off, and the
                        // first entries of the filter and smart-connect lists as the defaults.
                        prefHelper.saveAdBlockState(false)
                        prefHelper.saveFilterList(getFilterList()[0])
                        prefHelper.saveSmartList(getSmartConnect()[0])
                        data.servers?.let { prefHelper.saveServerData(it) }
                        // Sends the FCM token already held in preferences to the backend through
                        // the view model.
                        loginViewModel.sendFcmToken(prefHelper.getFcmToken())
                        //SET RECOMMENDED SERVER OBJECT: the nearest server to the user's location

                        val smartList = ArrayList<Server>()

                        // Reads back the first server group from stored data, which was saved just
                        // above when the response had servers. The index needs at least one stored
                        // group.
                        prefHelper.serverData[0].servers?.let { servers ->
                            val filterList = servers.filter { e ->

                                if (e.lt != null && e.lg != null) true else false

                            }.distinctBy { it.lt }

                            // One shared result slot: Location.distanceBetween writes the metres
                            // into element 0. If the user's coordinates are missing, the slot
                            // keeps its initial 0 for every server. The stable sort then keeps
                            // list order, so the first filtered server wins.
                            var distanceBetweenResults = FloatArray(1)
                            val ipInfo = prefHelper.ipinfo

                            for (model in filterList) {

                                val userLat = ipInfo?.latitute
                                val userLon = ipInfo?.longitude
                                val serverLat = model.lt
                                val serverLon = model.lg

                                if (userLat != null && serverLat != null&&userLon != null&&serverLon != null) {
                                    Location.distanceBetween(
                                        userLat, userLon,
                                        serverLat, serverLon,
                                        distanceBetweenResults
                                    )
                                }

                                // Stores the distance in metres on the server object so that
                                // sortedBy can order by it.
                                model.distance = distanceBetweenResults[0]
                            }

                            // Sorts nearest first. For example, servers at 800 km and 120 km come
                            // out in the order 120 km, 800 km, and the 120 km server is taken.
                            val finalFilterOrder =
                                filterList.sortedBy { it.distance }


                            // With no server that has coordinates, nothing is added and no
                            // recommended server is set.
                            if (finalFilterOrder.isNotEmpty())
                                smartList.add(finalFilterOrder[0])


                            // smartList holds at most one server, so this stores the single
                            // nearest server as the recommended one, or does nothing.
                            for (model in smartList) {
                                prefHelper.setRecommendedServerObject(model)
                                Log.d("smartLocationList", "L:: server = ${model.server_name}")

                            }

                        }

                        // Assigns the shared splash view model, created with this composable's
                        // context. With no owner given, it is scoped to the nearest
                        // ViewModelStoreOwner.
                        splashViewModelSplash = viewModel {
                            SplashViewModel(localContext)
                        }
                        // Scoped to the hosting ComponentActivity, so the server-list view model
                        // outlives this navigation destination. This is required because
                        // LocalActivity must resolve to a ComponentActivity.
                        serverListViewModelSplash = viewModel(LocalActivity.current as ComponentActivity) { ServerListViewModel(localContext) }
                        // The search-list view model is built from the two view models just
                        // assigned, so it must be created after them.
                        searchListViewModelSplash = viewModel {
                            SearchListViewModel(
                                localContext, serverListViewModelSplash, splashViewModelSplash
                            )
                        }
                        // Fills the server-list view model's recommended and country data from the
                        // preferences stored above.
                        serverListViewModelSplash.setRecommendedSmartServers()
                        serverListViewModelSplash.setCountryData()

                        // Broadcasts ACTION_LOGIN to the app widget receiver so the home-screen
                        // widget can react to the new login.
                        val smartConnectWidget = Intent(localContext, SimpleAppWidget::class.java)
                        smartConnectWidget.action = "ACTION_LOGIN"
                        localContext.sendBroadcast(smartConnectWidget)

                        // Pops the login destination before going to the main screen, so Back from
                        // the main screen does not return here.
                        navHostController.popBackStack()
                        navHostController.navigate(Screen.BottomBarMainScreen.route)
                    }

                }

                else -> {
                    // Failure response: its message, if any, goes to the red snackbar. A null
                    // message shows nothing, and the fields become editable again.
                    response.message?.let {
                        coroutineScope.launch {
                            snackBarStateRed.showSnackbar(it)
                        }
                    }
                }
            }
            // Nulls the response through the mutable LiveData. This stops the block from handling
            // the same response on the next recomposition and lets a later login publish a fresh
            // one.
            loginViewModel.mutableLiveDataUserResponse.value = null
        }
    }
}

/**
 * Text aligned to the start of its column with a 15 dp indent and an optional opacity. It is used
 * for the welcome heading and the fainter subtitle.
 */
@Composable
fun ColumnScope.TextMsg(
    text: String,
    color: Color,
    style: TextStyle,
    alpha: Float = 1f
) {
    Text(
        text = text,
        color = color,
        modifier = Modifier.padding(start = 15.dp).align(Alignment.Start).alpha(alpha),
        style = style
    )
}



/**
 * Links a field to the platform autofill service. composed gives each field its own remembered
 * isAutoFilled flag, and the node's onFill both marks the field filled and passes the text to the
 * caller.
 */
fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: ((String) -> Unit)
) = composed {
    val isAutoFilled = remember { mutableStateOf(false) }
    val autofill = LocalAutofill.current
    val autofillNode = AutofillNode(
        autofillTypes = autofillTypes,
        onFill = { text: String ->
            isAutoFilled.value = true
            onFill(text)
        }
    )
    // Registers the node in the autofill tree on each composition so the service can find it by
    // its types.
    LocalAutofillTree.current += autofillNode
    Modifier
        .onGloballyPositioned {
            // Keeps the node's bounds in window coordinates up to date, so the autofill popup is
            // anchored to where the field actually is.
            autofillNode.boundingBox = it.boundsInWindow()
        }
        .onFocusChanged { focusState ->
            autofill?.run {
                // Asks for suggestions when the field gains focus and has not been filled yet;
                // after one fill, refocusing no longer asks. Losing focus, or focusing an already
                // filled field, cancels any pending request.
                if (focusState.isFocused && !isAutoFilled.value) {
                    requestAutofillForNode(autofillNode)
                } else {
                    cancelAutofillForNode(autofillNode)
                }
            }
        }
}

/**
 * Renders the whole login screen with a throwaway nav controller, so taps on the links do not lead
 * to real routes.
 */
@Preview("light", showBackground = false)
@Composable
fun LoginPreview() {
    Login(rememberNavController())
}

/**
 * Same screen rendered in a second preview entry; the light or dark background depends on
 * isDarkTheme, not on this annotation.
 */
@Preview("dark", showBackground = false)
@Preview("dark", showBackground = false)
@Composable
fun LoginPreviewDark() {
    Login(rememberNavController())
}
