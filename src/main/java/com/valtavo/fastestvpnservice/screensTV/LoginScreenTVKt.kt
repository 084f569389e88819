/*
 * Builds the TV login screen: email and password fields, a sign-in button, a logo and a progress
 * ring over a background that follows the theme. LoginTV holds the text of both fields and three
 * focus requesters. Each field's Done key moves focus to the next control, and the current text
 * goes to LoginButtonTV. LoginButtonTV checks the input, shows errors in the red snackbar, and
 * sends one login request at a time by using the view model's login status as a busy flag. When
 * the view model posts a user response, the button saves the account, picks the nearest server and
 * builds the shared view models. It then replaces the login screen with the bottom-bar screen and
 * clears the response so it is handled only once.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.location.Location
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.navigation.isHomeScreenPressed
import com.valtavo.fastestvpnservice.navigation.selectedItemIndex
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LoginTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val loginViewModel = viewModel<LoginViewModel>()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager: FocusManager = LocalFocusManager.current
    // Text of the email and password fields. remember keeps it across recompositions, and each
    // keystroke in onValueChange writes it back.
    var textChanged by remember { mutableStateOf("") }
    var passwordChanged by remember { mutableStateOf("") }
    // The email border reads these flags. It shows red for an error first, yellow for focus second
    // and white otherwise.
    var showErrorEmail by remember { mutableStateOf(false) }
    var isTextFieldFocused by remember { mutableStateOf(false) }
    var isTextFieldFocused2 by remember { mutableStateOf(false) }
    // buttonFocusRequester is also passed into LoginButtonTV, so the password field's Done action
    // can move focus onto the sign-in button.
    val buttonFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }
    var passwordFocusRequester = remember { FocusRequester() }
    val snackBarStateRed = remember { SnackbarHostState() }
    // Drives the progress ring below. It is null until the live data has a value, and the ring
    // shows only when it is exactly true.
    val isLoading by loginViewModel.liveDataLoginStatus.observeAsState()

    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recomposition. It runs after the first composition, so the email field's requester is
    // already attached and a remote's D-pad starts on the email field.
    LaunchedEffect(Unit) {
        emailFocusRequester.requestFocus()
    }

    Scaffold {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_app_light),
                    contentScale = ContentScale.FillBounds
                )
        ) {

            // Host for the red snackbar. The same SnackbarHostState is passed to LoginButtonTV,
            // which posts every validation and login error to it.
            ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)
            // The ring appears while a request is in flight. LoginButtonTV sets the status true
            // before calling loginRequest and false once a response arrives.
            if (isLoading == true) {
                // This state is remembered inside the if branch. When loading ends the state is
                // dropped, so the next login starts the ring again from 0.1.
                var progress by remember { mutableFloatStateOf(0.1f) }

                // Adds 0.1 every 100 ms until progress reaches 1f, so the ring fills in about a
                // second. It then stays full for as long as loading lasts, because the loop does
                // not restart.
                LaunchedEffect(Unit) {
                    while (progress < 1f) {
                        delay(100)
                        progress += 0.1f
                    }
                }
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(50.dp)
                        .align(Alignment.Center),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp,
                    progress = { progress } // Set progress here
                )
            }
            // The logo is aligned to the Box's top center, apart from the centered column, so it
            // stays fixed however tall the form grows.
            Image(
                painter = painterResource(R.drawable.fastestapp_logo3x),
                contentDescription = "FastestVPN",
                modifier = Modifier
                    .padding(top = 25.dp)
                    .size(75.dp, 102.dp)
                    .align(Alignment.TopCenter),
            )

            // Welcome back text

            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(
                        color = Color.Transparent
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // TextMsgTV is a ColumnScope extension, so it can only be called inside a Column
                // such as this one.
                TextMsgTV(
                    context.getString(R.string.welcome_back),
                    Color.White,
                    MaterialTheme.typography.displayLarge
                )

                // The email field follows. Its Done action clears focus, hides the soft keyboard
                // and then requests the password field, so focus moves forward without the D-pad.
                Spacer(modifier = Modifier.height(20.dp))

                // Email Address TextField
                TextField(
                    value = textChanged,
                    onValueChange = {
                        textChanged = it
                    },
                    textStyle = MaterialTheme.typography.getCustomTypography().bodyMedium,
                    label = { EmailLabel(context) },
                    leadingIcon = {
                        TVImage(
                            if (isDarkTheme.value) R.drawable.ic_email else R.drawable.ic_email_off,
                            if (isDarkTheme.value) R.drawable.ic_email else R.drawable.ic_email_off,
                            24
                        )
                    },

                    modifier = Modifier
                        .padding(start = 0.dp, end = 0.dp)
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(0.5f)
                        .height(60.dp)
                        .border(
                            1.dp,
                            if (showErrorEmail) colorResource(id = R.color.red) else if (isTextFieldFocused) colorResource(
                                id = R.color.app_yellow_color
                            ) else colorResource(id = R.color.white),
                            RoundedCornerShape(16.dp)
                        )
                        .background(
                            color = colorResource(id = R.color.transparent)
                        )
                        .focusRequester(emailFocusRequester),

                    maxLines = 1,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                            passwordFocusRequester.requestFocus()
                        }
                    ),

                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.onSurface, // Background color when focused
                        unfocusedContainerColor = colorResource(id = R.color.transparent), // Background color when not focused
                        cursorColor = colorResource(id = R.color.white),                // Cursor color
                        focusedIndicatorColor = colorResource(id = R.color.transparent),
                        unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                        disabledIndicatorColor = colorResource(id = R.color.transparent),
                        focusedLabelColor = Color.Blue
                    ),
                    shape = RoundedCornerShape(16.dp)
                )
                // The password field follows, with the same size and shape. Its border only
                // switches between yellow and white. Its Done action sends focus to the sign-in
                // button through the requester shared with LoginButtonTV.
                Spacer(modifier = Modifier.height(20.dp))

                // Password TextField
                TextField(
                    value = passwordChanged,
                    onValueChange = {
                        passwordChanged = it
                    },
                    textStyle = MaterialTheme.typography.getCustomTypography().bodyLarge,
                    label = { PasswordLabel(context) },
                    leadingIcon = {
                        TVImage(
                            if (isDarkTheme.value) R.drawable.ic_pass_lock else R.drawable.ic_pass_lock_light,
                            if (isDarkTheme.value) R.drawable.ic_pass_lock else R.drawable.ic_pass_lock_light,
                            24
                        )
                    },
                    modifier = Modifier
                        .padding(start = 0.dp, end = 0.dp)
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(0.5f)
                        .height(60.dp)
                        .border(
                            1.dp,
                            if (isTextFieldFocused2) colorResource(id = R.color.app_yellow_color) else colorResource(
                                id = R.color.white
                            ),
                            RoundedCornerShape(16.dp)
                        )
                        .focusRequester(passwordFocusRequester),

                    maxLines = 1,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                            buttonFocusRequester.requestFocus()
                        }
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.onSurface, // Background color when focused
                        unfocusedContainerColor = colorResource(id = R.color.transparent), // Background color when not focused
                        cursorColor = colorResource(id = R.color.white),                // Cursor color
                        focusedIndicatorColor = colorResource(id = R.color.transparent),
                        unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                        disabledIndicatorColor = colorResource(id = R.color.transparent),
                        focusedLabelColor = Color.Blue
                    ),
                    shape = RoundedCornerShape(16.dp)
                )
                Spacer(modifier = Modifier.height(25.dp))
                // The current field text is passed as plain strings. Each keystroke recomposes
                // this call, so the button's onClick always captures the latest email and
                // password.
                LoginButtonTV(
                    navHostController, buttonFocusRequester,
                    textChanged, passwordChanged, loginViewModel, snackBarStateRed
                )
            }
        }
    }
}

/**
 * Draws the sign-in button and also handles the login result. The response is observed inside the
 * button's content, so saving, server selection and navigation all happen while this button is
 * being composed.
 */
@Composable
fun ColumnScope.LoginButtonTV(
    navHostController: NavHostController,
    focusRequester3: FocusRequester,
    email: String,
    password: String,
    loginViewModel: LoginViewModel,
    snackBarStateRed: SnackbarHostState
) {
    // Set only by onFocusChanged. It switches the container and content colors between the focused
    // and unfocused looks.
    var isButtonFocused by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Neither object is remembered, so both are built again on every recomposition of the button.
    val validation = CustomValidation()
    val helper = BasePreferenceHelper(context)
    // Works as an in-flight guard. A click sends a request only when this is exactly false, so a
    // null value before the first update also blocks sending.
    val loginStatus by loginViewModel.liveDataLoginStatus.observeAsState()
    // Sign In Button
    Button(
        shape = ButtonDefaults.shape(
            shape = RoundedCornerShape(16.dp),
            pressedShape = RoundedCornerShape(16.dp),
            focusedShape = RoundedCornerShape(16.dp),
            disabledShape = RoundedCornerShape(16.dp),
            focusedDisabledShape = RoundedCornerShape(16.dp)
        ),
        onClick = {
            var version: String = "";
            val isValidEmail = validation.isValidText(email, "Email")
            val isValidPassword = validation.isValidText(password, "Password")
            val isPasswordSatisfy = validation.isValidPassword(password)

            if (!isValidEmail) {
                // The checks are in else-if order, so only the first failure is shown: email text
                // first, then password text, then password format.
                coroutineScope.launch{
                    showEmailError(snackBarStateRed,context)
                }
            } else if (!isValidPassword) {
                coroutineScope.launch{
                    showPasswordError(snackBarStateRed,context)
                }
            } else if (!isPasswordSatisfy) {
                coroutineScope.launch {
                   showPasswordFormatError(snackBarStateRed,context)
                }
            }

            try {
                // Reads the installed app's version name to send with the request. If the lookup
                // throws or the name is null, version keeps its initial value and the request
                // still goes out.
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                 version = pInfo.versionName ?: ""

            } catch (e: Exception) {

            }
            if (loginStatus == false) {
                // Runs the same three checks again, so a click that showed an error above sends
                // nothing. Sending also requires that no request is in flight.
                if (validation.isValidText(email, "Email") && validation.isValidText(
                        password,
                        "Password"
                    ) && validation.isValidPassword(password)
                ) {
                    // An extra guard that both strings are non-empty, on top of the validator's
                    // checks.
                    if (email.isNotEmpty() && password.isNotEmpty()) {
                        // Setting the status true before the request starts the progress ring in
                        // LoginTV. It also makes further clicks skip this block until a response
                        // resets it.
                        loginViewModel.setLoginStatus(true)
                        // Sends the email, the password, the device type "TV", the Android release
                        // string and the app version read above.
                        loginViewModel.loginRequest(
                            email, password, "TV",
                            Build.VERSION.RELEASE, version
                        )
                    }
                }
            }
        },
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.transparent)
            )
            .fillMaxWidth(.5f)
            .height(60.dp)
            .focusRequester(focusRequester3)
            .onFocusChanged {

                // Records focus from the D-pad. The colors below read this flag, not the Button's
                // own focused state.
                isButtonFocused = it.isFocused
            },

        colors = ButtonDefaults.colors(
            containerColor = if (isButtonFocused) colorResource(id = R.color.white) else MaterialTheme.colorScheme.onSurfaceVariant,
            contentColor = if (isButtonFocused) colorResource(id = R.color.blue_text) else colorResource(
                id = R.color.white
            ),
            focusedContainerColor = if (isButtonFocused) colorResource(id = R.color.white) else MaterialTheme.colorScheme.onSurfaceVariant,
            pressedContainerColor = if (isButtonFocused) colorResource(id = R.color.white) else MaterialTheme.colorScheme.onSurfaceVariant,
            disabledContainerColor = if (isButtonFocused) colorResource(id = R.color.white) else MaterialTheme.colorScheme.onSurfaceVariant,

            ),
    ) {
        // The Surface fills the whole button and repeats the focus-based colors, so the label area
        // matches the button's focused or unfocused look.
        Surface(modifier = Modifier
            .fillMaxSize()
            .align(Alignment.CenterVertically)
            .background(MaterialTheme.colorScheme.onSecondaryContainer),
            colors = SurfaceDefaults.colors(
                containerColor = if (isButtonFocused) colorResource(id = R.color.white) else MaterialTheme.colorScheme.onSurfaceVariant,
                contentColor = if (isButtonFocused) colorResource(id = R.color.blue_text) else colorResource(
                    id = R.color.white
                )
            ),
            content = { ButtonLabel(context, isButtonFocused) })
        // A non-null value means a login call has finished. It is reset to null at the end of this
        // block, so each response is acted on once.
        val userResponse by loginViewModel.liveDataUserResponse.observeAsState()
        if (userResponse != null) {
            // Clears the busy flag for both success and failure, which hides the ring and allows
            // another click.
            loginViewModel.setLoginStatus(false)
            // If the status is true but data is null, nothing is saved and there is no navigation.
            // The response is still cleared below.
            if (userResponse!!.status) {
                val user = userResponse!!.data
                if (user != null) {
                    // Saves the account in preferences. The logged-in flag, password and user are
                    // written first, and the WireGuard and product data are saved only when
                    // present.
                    helper.setLoggedInState(true)
                    helper.savePassword(password)
                    helper.saveUser(user)
                    user.wireguard?.let {
                        helper.saveWireGuard(it)
                    }
                    user.product?.let {
                        helper.saveProduct(it)
                    }
                    // Stores the protocol lists exactly as the response gives them.
                    helper.saveEnabledProtocols(user.enabled_protocols)
                    helper.saveAvailableProtocols(user.available_protocols)
                    // The token is the email, an underscore and the current time in milliseconds.
                    // If userinfo or its email is null, String? concatenation puts the literal
                    // text null before the underscore.
                    val token = user.userinfo?.email + "_" + System.currentTimeMillis()
                    helper.saveXPlatformToken(token.toString())
                    // Ad blocking starts off, and the filter and smart-connect choices start at
                    // the first entry of their lists.
                    helper.saveAdBlockState(false)
                    helper.saveFilterList(filterList[0])
                    helper.saveSmartList(smartConnect[0])

                    // Server data is saved only when present. It is read back from the helper
                    // below, not taken from user.servers directly.
                    user.servers?.let {
                        helper.saveServerData(it)
                    }
                    // Registers the stored FCM token with the backend through the view model.
                    loginViewModel.sendFcmToken(helper.fcmToken)

                    val resultList = ArrayList<Server>()

                    // Only the first group's server list is used to find a recommendation.
                    helper.serverData[0].servers?.let { serverList ->

                        var filtered = serverList.filter { it.lt != null && it.lg != null }
                        filtered = filtered.distinctBy { it.lt }

                        // The result array is shared, so a server without a computable distance keeps the previous one
                        val results = FloatArray(1)
                        // ipinfo gives the device's own location. If it or any coordinate is null,
                        // distanceBetween is skipped for that server.
                        val ipInfo = helper.ipinfo
                        filtered.forEachIndexed { index, server ->
                            val latitude = ipInfo?.latitute
                            val longitude = ipInfo?.longitude
                            val serverLatitude = server.lt
                            val serverLongitude = server.lg
                            if (latitude != null && serverLatitude != null && longitude != null && serverLongitude != null) {
                                // Writes the straight-line distance in meters into results[0].
                                Location.distanceBetween(
                                    latitude, longitude, serverLatitude,
                                    serverLongitude, results
                                )
                            }

                            // With no location at all, every server gets the array's starting 0f.
                            // The sort then keeps the filtered order and the first server wins.
                            filtered[index].distance = results[0]
                        }
                        // Nearest server first. For example, distances of 1200, 300 and 800 meters
                        // put the 300-meter server at index 0.
                        val sortedList = filtered.sortedBy { it.distance }
                        if (sortedList.isNotEmpty()) {
                            // Only the single nearest server is added, so resultList holds at most
                            // one entry.
                            resultList.add(sortedList[0])
                        }
                    }
                    // Sets the recommended server to the one nearest entry. If the list is empty,
                    // the stored recommendation is left unchanged.
                    resultList.forEach { dict ->
                        helper.recommendedServerObject = dict
                    }

                    // Builds the splash-side view models and stores them in shared variables used
                    // by the screens reached next. Without an explicit owner, viewModel scopes to
                    // the current ViewModelStoreOwner.
                    splashViewModelSplash = viewModel(
                        factory = viewModelFactory {
                            initializer {
                                SplashViewModel(
                                    context
                                )
                            }
                        }
                    )
                    // This view model is scoped to the activity, so the same instance outlives
                    // this screen once it is popped.
                    serverListViewModelSplash = viewModel(LocalActivity.current as ComponentActivity,
                        factory = viewModelFactory {
                            initializer {
                                ServerListViewModel(
                                    context
                                )
                            }
                        }
                    )
                    // The search view model takes the other two in its constructor, so it must be
                    // created after both assignments above.
                    searchListViewModelSplash = viewModel(
                        factory = viewModelFactory {
                            initializer {
                                SearchListViewModel(
                                    context,
                                    serverListViewModelSplash,
                                    splashViewModelSplash
                                )
                            }
                        }
                    )

                    // Fills the recommended, smart and country data before navigating, so the next
                    // screen has it ready.
                    serverListViewModelSplash.setRecommendedSmartServers()
                    serverListViewModelSplash.setCountryDataTV()

                    // Resets the shared navigation state: the first tab is selected and the
                    // home-pressed flag is set.
                    selectedItemIndex.value = 0
                    isHomeScreenPressed.value = true
                    // Pops the login screen before navigating, so pressing back from the
                    // bottom-bar screen does not return to login.
                    navHostController.popBackStack()
                    navHostController.navigate(route = ScreenTV.BottomBarTV.route)
                }
            } else {
                // A failed login shows a snackbar only when the server sent a message. Without
                // one, the response is cleared silently.
                userResponse!!.message?.let { message ->
                    coroutineScope.launch {
                    showLoginError(snackBarStateRed,message)
                    }
                }
            }
            // Clearing the response keeps a recomposition from saving and navigating again.
            // LiveData's value setter must run on the main thread, which composition does.
            loginViewModel.mutableLiveDataUserResponse.value = null
        }
    }
}

/**
 * Draws one line of text in the given color and style, inside a Column.
 */
@Composable
fun ColumnScope.TextMsgTV(text: String, color: Color, style: TextStyle, alpha: Float = 1f) {
    // An alpha of 1f, the default, draws the text fully opaque. Smaller values fade it through the
    // alpha modifier.
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 0.dp)
            .alpha(alpha),
        color = color,
        //font style
        style = style,
    )
}
