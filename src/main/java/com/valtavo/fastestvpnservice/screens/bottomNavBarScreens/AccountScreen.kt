/*
 * Builds the account screen, which shows the stored email, product name and account status, a set
 * of navigation rows, and confirmation dialogs for logging out and deleting the account. On entry,
 * Account asks HomeViewModel to validate the saved email and password. A false status clears the
 * preferences and sends the user to the Started route. LogoutDialog's Yes button raises the logout
 * status flag, which shows a spinner, and then calls logout() or deleteAccount() on
 * AccountViewModel. Account observes those results through LiveData: it hides the spinner, then
 * either clears the session and navigates, or shows a failure snackbar. After each result is
 * handled it is set back to null, so that result is acted on once rather than on every
 * recomposition.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun Account(navHostController: NavHostController, settingsNavHostController: NavHostController) {
    // These two remembered flags drive the two dialogs: each dialog is composed only while its
    // flag is true. The flags are cleared by the dialog's dismiss request or by the onCancel
    // lambda handed to LogoutDialog.
    var isLoggedOut = remember { mutableStateOf(false) }
    var isDelete = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // A new helper is built on every recomposition. It is read for the user's email, the saved
    // password and the product details.
    val pref = BasePreferenceHelper(context)
    val viewModel: AccountViewModel = viewModel()
    val mScope = rememberCoroutineScope()
    // The initializer lambda receives the context and the coroutine scope remembered just above.
    // viewModel() runs it only when no HomeViewModel exists yet in the current store, so later
    // recompositions reuse that instance.
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, mScope) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // The Unit key makes this run once each time Account enters composition, not on recomposition.
    // The nullable email and password are turned into strings with toString() before being passed
    // along with "android" and the OS release string.
    LaunchedEffect(Unit) {
        homeViewModel.validatePassword(pref.getUser()?.userinfo?.email.toString(), pref.getPassword().toString(), "android", Build.VERSION.RELEASE)
    }
    val listVal = homeViewModel.liveDataValidate.observeAsState().value
    listVal.let {
        if (it != null) {
            // Only an explicit false status logs the user out here. A true status falls through to
            // the reset without doing anything else.
            if(!it.status) {
                pref.setLoggedInState(false)
                pref.clearAllData()
                // The current top entry of settingsNavHostController is popped before Started is
                // pushed, so Back does not return to the screen that was just left.
                settingsNavHostController.popBackStack()
                settingsNavHostController.navigate(Screen.Started.route)
            }
            // Nulling the LiveData makes the next recomposition see null, so the logout branch
            // above runs once per validation response.
            homeViewModel._mutableLiveDataValidate.value= null
        }

    }
    // Providing null for the overscroll configuration turns off the overscroll effect on the
    // scrolling Box below.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(vertical = 10.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The cast requires the view's context to be an Activity itself. The status and
            // navigation bars are set transparent again on every recomposition of this Box.
            val window = (LocalView.current.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            // This is the snackbar host used by the logout and delete failure messages launched
            // further down.
            ShowCustomSnackBar(snackbarHostState, R.color.Red, R.color.white)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 16.dp, end = 24.dp)
                    .fillMaxSize()
            ) {
                Spacer(modifier = Modifier.height(50.dp))
                AddTextAccount(context.getString(R.string.account), 28.sp, MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(15.dp))
                // The Elvis fallbacks make each row render an empty value when no user or product
                // is stored.
                AddRowAccount(context.getString(R.string.email)+": " , pref.getUser()?.userinfo?.email ?: "")
                AddRowAccount(context.getString(R.string.product)+": " , pref.getProduct()?.productName ?: "")
                AddRowAccount(context.getString(R.string.account_status)+": " , pref.getProduct()?.status ?: "")

                // A 1dp-high full-width Surface acts as a divider line. The empty Text is only
                // there to give it content.
                Surface(
                    modifier = Modifier
                        .padding(top = 23.5.dp, bottom = 0.dp)
                        .height(1.dp)
                        .fillMaxWidth(),
                    color = colorResource(R.color.gray_icon)
                ) {
                    Text(text = "")
                }
                Spacer(modifier = Modifier.height(23.5.dp))

                // The first row uses the variant without top padding, because the divider and
                // spacer above already provide the gap. The rows after it each add 40dp of top
                // padding.
                AddRowAccountIconFirst(painterResource(R.drawable.subscription3x),context.getString(R.string.upgrade_subscription)){
                    navHostController.navigate(Screen.Subscription.route)
                }
                AddRowAccountIcon(painterResource(R.drawable.fav3x), context.getString(R.string.favorite_servers)) {
                    navHostController.navigate(Screen.FavoriteServers.route)
                }
                AddRowAccountIcon(painterResource(R.drawable.lock3x), context.getString(R.string.change_password)) {
                    navHostController.navigate(Screen.ChangePassword.route)
                }
                // Both the delete and logout rows only raise a flag to open a dialog. The actual
                // API call happens in LogoutDialog's Yes button.
                AddRowAccountIcon(painterResource(R.drawable.delete3x), context.getString(R.string.delete_account)) {
                    isDelete.value = true
                    Log.d("islogoutClicked?", "isDelete Yes")
                }
                AddRowAccountIcon(painterResource(R.drawable.logout3x), context.getString(R.string.logout)) {
                    isLoggedOut.value = true
                    Log.d("islogoutClicked?", "Yes")
                }

            }
            if (isLoggedOut.value) {
                Log.d("islogoutClicked", "isLoggedOut" +isLoggedOut.value)
                // LogoutDialog is an extension on BoxScope. The receiver comes from the enclosing
                // Box's scope, which stays implicitly available inside this content lambda.
                AlertDialog(
                    onDismissRequest = {
                        isLoggedOut.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp),
                    properties = DialogProperties(),
                ) {
                    // Passing isLogout=true and isDelete=false makes the Yes button run the logout
                    // path. The lambda closes this dialog by clearing isLoggedOut.
                    LogoutDialog(context.getString(R.string.logout_account), context.getString(R.string.sure_logout_account), {
                        isLoggedOut.value = false }, settingsNavHostController, true, false, pref, viewModel)
                }
            }
            if (isDelete.value) {
                Log.d("islogoutClicked", "isDelete" +isDelete.value)
                AlertDialog(
                    onDismissRequest = {
                        isDelete.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(228.dp),
                    properties = DialogProperties(),
                ) {
                    // Here the flags are reversed, so the Yes button calls deleteAccount() instead
                    // of logout().
                    LogoutDialog(context.getString(R.string.delete_account), context.getString(R.string.sure_delete_account), {
                        isDelete.value = false }, settingsNavHostController, false, true, pref, viewModel)
                }
            }
            // The LiveData value is read directly rather than observed, so this check is evaluated
            // only when the Box recomposes for another reason. The Yes button's onCancel flag
            // change triggers that recomposition right after setLogoutStatus(true).
            if (viewModel.liveDataLogoutStatus.value == true) {
                // The spinner starts at 0.1 and gains 0.01 every 50 ms. It reaches 1.0 after about
                // 90 steps, roughly 4.5 seconds, then wraps back to 0.1. The loop is cancelled
                // when this branch leaves composition.
                var progress by remember { mutableFloatStateOf(0.1f) }
                // Simulate progress update by launching a coroutine
                LaunchedEffect(Unit) {
                    while (true) {
                        progress += 0.01f
                        if (progress >= 1f) progress = 0.1f
                        // Control the speed of animation
                        delay(50)
                    }
                }
                // The indicator is centred in the scrolling Box through BoxScope.align.
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp,
                )
            }

            // This local shadows the validation listVal declared earlier and carries the Boolean
            // result of the logout request.
            val listVal = viewModel.liveDataLogout.observeAsState().value
            listVal.let {
                if (it != null) {
                    Log.d("test_button_log", "logout api response")
                    // The status is cleared first so that the spinner is hidden on both success
                    // and failure.
                    viewModel.setLogoutStatus(false)
                    if (it == true) {
                        Log.d("test_api_response", "Logout live: " + it)
                        pref.setLoggedInState(false)
                        pref.clearAllData()
                        settingsNavHostController.popBackStack()
                        settingsNavHostController.navigate(Screen.Started.route)
                        // An explicit intent aimed at SimpleAppWidget carries the "ACTION_LOGOUT"
                        // action, so the widget receives the logout event. The delete path does
                        // not send this broadcast.
                        val intent = Intent(context, SimpleAppWidget::class.java)
                        intent.action = "ACTION_LOGOUT"
                        context.sendBroadcast(intent)
                    } else {
                        // On failure, the status LiveData is also set to false directly, in
                        // addition to the setLogoutStatus(false) call above.
                        viewModel.mutableLiveDataLogoutStatus.value = false
                        // The snackbar runs in the scope remembered by Account. The launched
                        // coroutine's own scope is passed as the argument to what
                        // AccountScreenLogoutFailedSnackbar returns.
                        scope.launch {
                            // Using custom composable to display the message
                            AccountScreenLogoutFailedSnackbar(snackbarHostState, context)(this)
                        }
                    }
                    // Nulling the result makes a later recomposition skip this block, so one
                    // response is handled once.
                    viewModel.mutableLiveDataLogout.value= null
                }
            }

            // The delete response is an object rather than a Boolean. Only its status field
            // decides between clearing the session and showing a snackbar.
            val listValDelete = viewModel.liveDataDelete.observeAsState().value
            listValDelete.let {
                if (it != null) {
                    viewModel.setLogoutStatus(false)
                    // Comparing with == true also treats a null status as a failure.
                    if (it.status == true) {
                        Log.d("test_api_response", "Delete live: " + it.status)
                        pref.setLoggedInState(false)
                        pref.clearAllData()
                        settingsNavHostController.popBackStack()
                        settingsNavHostController.navigate(Screen.Started.route)
                    } else {
                        viewModel.mutableLiveDataDeleteStatus.value = false
                        scope.launch {
                            AccountScreenDeleteFailedSnackbar(snackbarHostState, context)(this)
                        }
                    }
                    // As with logout, the result is cleared so the same delete response is not
                    // processed again.
                    viewModel.mutableLiveDataDelete.value= null
                }
            }

        }
    }

}

/**
 * Renders the screen heading in the given color. The text style comes entirely from headlineLarge.
 */
@Composable
fun ColumnScope.AddTextAccount(text: String, size: TextUnit, color: Color) {
    Text(
        text = text,
        color = color,
        style = MaterialTheme.typography.headlineLarge
    )
}

/**
 * A label/value row with a fixed height of 20dp on tablets and 18dp otherwise. SpaceBetween places
 * the value at the far end. Both texts are limited to one line, and the value is drawn at 60%
 * alpha.
 */
@Composable
fun ColumnScope.AddRowAccount(title: String, subTitle: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(Color.Transparent)
            .height(if (isTablet()) 20.dp else 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(modifier = Modifier
            .padding(start = 0.dp)
            .align(Alignment.CenterVertically),
            color = Color.Transparent) {
            Text(
                text = title, color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(start = 10.dp, end = 0.dp)
                    .weight(1f),
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = if (isTablet()) 15.sp else 14.sp),
            )
        }
        Surface(modifier = Modifier
            .padding(start = 0.dp)
            .align(Alignment.CenterVertically),
            color = Color.Transparent) {
            Text(
                text = subTitle,
                color = MaterialTheme.colorScheme.primary, modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .weight(1f)
                    .alpha(0.6f),
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall.copy(fontSize = if (isTablet()) 16.sp else 14.sp),
            )
        }
    }
}

/**
 * A tappable row made of an icon, a label and a trailing arrow, with no top padding. The
 * pointerInput key is Unit, so the tap detector is not restarted on recomposition and keeps
 * calling the onClick captured when it started.
 */
@Composable
fun ColumnScope.AddRowAccountIconFirst(icon: Painter, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp)
            .background(Color.Transparent)
            .height(24.dp)
            .pointerInput(Unit) {
                detectTapGestures(onTap = { onClick() }) // Attach the click handler to the whole Row
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(modifier = Modifier.padding(start = 0.dp),  color = Color.Transparent) {
            Image(
                painter = icon,
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
        }
        Surface(modifier = Modifier.padding(start = 0.dp),  color = Color.Transparent) {
            Text(
                text = text, color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(start = 18.dp, end = 0.dp)
                    .weight(1f),
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // The weighted spacer takes the remaining width, which pushes the arrow to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Surface(modifier = Modifier
            .padding(start = 15.dp)
            .align(Alignment.CenterVertically),
            color = Color.Transparent) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(10.dp, 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
        }
    }
}

/**
 * This is the same layout and tap handling as AddRowAccountIconFirst, except that each row gets
 * 40dp of top padding to space it from the row above.
 */
@Composable
fun ColumnScope.AddRowAccountIcon(icon: Painter, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp)
            .background(Color.Transparent)
            .height(24.dp)
            .pointerInput(Unit) {
                detectTapGestures(onTap = { onClick() }) // Attach the click handler to the whole Row
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(modifier = Modifier.padding(start = 0.dp),  color = Color.Transparent) {
            Image(
                painter = icon,
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
        }
        Surface(modifier = Modifier.padding(start = 0.dp),  color = Color.Transparent) {
            Text(
                text = text, color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(start = 18.dp, end = 0.dp)
                    .weight(1f),
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Surface(modifier = Modifier
            .padding(start = 15.dp)
            .align(Alignment.CenterVertically),
            color = Color.Transparent) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(10.dp, 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
        }
    }
}

/**
 * Dialog body shared by logout and delete. The isLogout and isDelete arguments select which
 * request the Yes button sends. Each branch is checked separately, so passing both as true would
 * run both. Results are not handled here; they arrive through the AccountViewModel LiveData that
 * Account observes.
 */
@Composable
fun BoxScope.LogoutDialog(title: String, desc: String, onCancel: () -> Unit, settingsNavHostController: NavHostController, isLogout: Boolean, isDelete: Boolean, basePreferenceHelper: BasePreferenceHelper, accountViewModel: AccountViewModel) {
    val context = LocalContext.current
    val mScope = rememberCoroutineScope()
    // This HomeViewModel is used only to read isConnect and to hand to VPNConnectionsUtil when
    // stopping the VPN.
    val modelConnect: HomeViewModel = viewModel { HomeViewModel(context, mScope) }
    // These remembered flags record whether the No and Yes buttons currently hold focus, and are
    // updated by onFocusChanged.
    val isFocusedNo = remember { mutableStateOf(false) }
    val isFocusedYes = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val color = colorResource(R.color.white)
    Surface (
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = color
    ){
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.background(MaterialTheme.colorScheme.onBackground)
        ) {
            Log.d("islogoutClicked", "AlertDialog")
            Text(
                text = title,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(top = 45.dp),
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(top = 26.dp)
                    .padding(horizontal = 10.dp),
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )
            Row(modifier = Modifier
                .padding(top = 34.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom) {
                // The No button only runs onCancel, which clears the caller's flag and closes the
                // dialog.
                Button(
                    onClick = {
                        Log.d("test_button", "No")
                        onCancel()
                    },
                    modifier = Modifier
                        .padding(start = 15.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                        .onFocusChanged { isFocusedNo.value = it.isFocused }
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.light_blue), contentColor = colorResource(R.color.white)),
                ) {
                    AccountScreenLogoutDialogNoLabel(context)(this)
                }
                Button(
                    onClick = {
                        Log.d("test_button", "Logout Yes")
                        if(isLogout){
                            Log.d("test_api_response", "Logout click = " + isLogout)
                            // When isConnect holds 1 or 2, the VPN is stopped before the logout
                            // request is sent. Any other value, including null, skips the stop.
                            val connectState = modelConnect.isConnect.value
                            if (connectState == 2 || connectState == 1) {
                                val activity: ComponentActivity? = getAct()
                                Log.d("test_button_log", "connectState = $connectState, act = " + activity)

                                // VPNConnectionsUtil is built from the context, the result of
                                // getAct() and the HomeViewModel, and its stopVpn() is called.
                                VPNConnectionsUtil(context, getAct(), modelConnect).stopVpn()
                            }
                            Log.d("test_button_log", "logout api")
                            // The status flag is set before the request so the spinner in Account
                            // appears while the request runs. onCancel then closes the dialog.
                            accountViewModel.setLogoutStatus(true)
                            accountViewModel.logout()
                            onCancel()

                        }
                        if(isDelete){
                            Log.d("test_api_response", "Delete click = " + isDelete)
                            // Deletion follows the same flag, request and close order as logout,
                            // but it does not check the VPN state.
                            accountViewModel.setLogoutStatus(true)
                            accountViewModel.deleteAccount()
                            onCancel()

                        }

                    },
                    modifier = Modifier
                        .padding(start = 5.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                        .background(colorResource(R.color.transparent))
                        .onFocusChanged { isFocusedYes.value = it.isFocused }
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.red), contentColor = colorResource(R.color.white)),
                ) {
                    AccountScreenLogoutDialogYesLabel(context)(this)
                }
            }
        }
    }
}

/**
 * The light and dark previews both compose Account with fresh nav controllers, so they go through
 * the same ViewModel and preference lookups as the real screen.
 */
@Composable
@Preview(showBackground = false)
fun AccountPreview() {
    Account(rememberNavController(), rememberNavController())
}

@Composable
@Preview(showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun AccountPreviewDark() {
    Account(rememberNavController(), rememberNavController())
}
