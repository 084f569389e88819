/*
 * Shows a plan-purchase screen that loads products when it is first composed, lets the user choose
 * a plan and buy it, and reacts to the purchase response. SubscriptionViewModel holds the loaders,
 * the product details and the response as LiveData, and the screen observes them. The screen
 * stores the response's product, WireGuard, protocol and server data through BasePreferenceHelper.
 * A shared flag on MainActivity is raised when loading starts and cleared after the first handled
 * response, so the follow-up navigation does not repeat on later recompositions. A separate helper
 * connects a lifecycle observer to a callback.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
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
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.onServer
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.SubscriptionViewModel
import kotlinx.coroutines.delay

/**
 * A spinner covers the screen while either loader flag is true. After a response,
 * Screen.Subscription.isTrue decides between connecting to the stored subscription server and
 * returning to Home, or just popping back. The activity goes both to the view-model factory and to
 * the purchase call.
 */
@OptIn(ExperimentalFoundationApi::class)
@RequiresApi(api = 24 )
@SuppressLint("StateFlowValueCalledInComposition", "UnrememberedMutableState")
@Composable
fun SubscriptionScreen(
    navHostController: NavHostController,
    activity: ComponentActivity
) {
    val context = LocalContext.current

    // The factory runs only when no SubscriptionViewModel exists yet for the current owner. Later
    // recompositions get the same instance, so the context and activity captured at first creation
    // stay in use.
    val subscriptionViewModel: SubscriptionViewModel =   viewModel(
        factory = viewModelFactory {
            initializer {
                SubscriptionViewModel(context, activity = activity)
            }
        }
    )

    // This is a plain local that resets to 0 on every recomposition. It is filled only inside the
    // button's click handler, just before the purchase call.
    var selectedPosition = 0
    val helper = BasePreferenceHelper(context)

    // Both loader values are null until their LiveData holds a value. The spinner test uses ==
    // true, so null counts as hidden.
    var isLoaderShow = subscriptionViewModel.mutableLiveDataProductsLoader.observeAsState().value
    val isLoaderShow2 = subscriptionViewModel.mutableLiveDataProductsLoader2.observeAsState().value

    // This state is remembered so the server-connect branch survives recompositions. Only the
    // response handling below sets it true, and the callback given to onServerSelected sets it
    // back to false.
    var isSubscriptionServerClicked by remember { mutableStateOf(false) }
    val coroutineScope =rememberCoroutineScope()
    // HomeViewModel receives the composition's coroutine scope, which is cancelled when this
    // screen leaves composition.
    val viewModel: HomeViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                HomeViewModel(context,coroutineScope)
            }
        }
    )
    Log.d("test_loader_s","${isLoaderShow} $isLoaderShow2")
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    )
    {
        val view = LocalView.current
        // This casts the view's context directly to Activity and makes both system bars
        // transparent. It runs on every recomposition, not just once.
        val window = (view.context as Activity).window
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()


        // The constant key makes this run once per entry into composition. It raises the
        // navigation flag before the request, so the first response handled below is acted on.
        LaunchedEffect(true) {
            Log.d("test_api_response_p", "Products API called!")
            MainActivity.isStopSubscriptionNavigation = true
            subscriptionViewModel.getProducts{
                isLoaderShow = false
            }
        }

        // The remembered progress restarts whenever the spinner leaves and re-enters composition.
        if(isLoaderShow == true || isLoaderShow2 == true) {
            //animated
            var progress by remember { mutableFloatStateOf(0.1f) }

            // Animate the progress value over time
            LaunchedEffect(Unit) {
                // Progress steps from 0.01 to 1.0 in 100 steps of 150 ms, about 15 seconds per
                // sweep. It then drops to 0.1 and starts over until the effect is cancelled.
                while (true) {
                    for (i in 1..100) {
                        progress = i / 100f
                        delay(150)
                    }
                    progress = 0.1f
                }
            }

            // Set the circular progress indicator to use the animated progress value
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .size(50.dp)
                    .align(Alignment.Center),
                color = (colorResource(R.color.yellow_text)),
                strokeWidth = 5.dp
            )
        }


        HeaderRowSS(
            navHostController
        )
        Column(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 120.dp,
                    end = 16.dp,
                    bottom = 120.dp
                )
                .fillMaxSize()
                .background(Color.Transparent),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = context.getString(R.string.upgrade_account),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium
            )

            Column(
                modifier = Modifier
                    .padding(top = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Overscroll is turned off for the plan list only. SubscriptionScreenPlansList
                // returns a composable lambda, and that lambda is invoked here.
                CompositionLocalProvider(
                    LocalOverscrollConfiguration provides null,
                    content = { SubscriptionScreenPlansList(subscriptionViewModel, activity)() }
                )
            }
        }

        // This value is read at composition time and captured by the button's click lambda, so a
        // tap uses the details from the latest recomposition. If it is null, the purchase call is
        // skipped.
        val getSkuDetails = subscriptionViewModel.liveDataSkuDetails.observeAsState().value

        // This runs in the recomposition that follows the response setting the state. If no
        // subscription server is stored, nothing happens and the state stays true.
        if (isSubscriptionServerClicked) {
            val server = helper.getSubscriptionServerObject()
            Log.d("getSubscriptionServer","server = ${server?.server_name}")
            Log.d("ServerCallbacks","isServerClicked ${isSubscriptionServerClicked}")
            if (server != null) {
                // The callback resets the state so this branch does not run again. popBackStack
                // with inclusive false leaves the Home route on top of the stack.
                onServer.onServerSelected(context, viewModel, { isSubscriptionServerClicked = false }, true,server)
                navHostController.popBackStack(BottomBarScreen.Home.route, false)
            }
        }


        Button(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 29.dp,
                    end = 16.dp,
                    bottom = 34.dp
                )
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.transparent))
                .fillMaxWidth()
                .height(60.dp),
            onClick = {
                selectedPosition = com.valtavo.fastestvpnservice.customItems.getSelectedPosition()
                Log.d("test_button","onClick")
                Log.d("SubscriptionViewModel","liveData "  +getSkuDetails)

                if(getSkuDetails !=null)
                {
                    // selectedPosition is read from getSelectedPosition at tap time, not when the
                    // screen was composed.
                    subscriptionViewModel.subscriptionProduct(selectedPosition, getSkuDetails, activity)
                }
                          },
            shape = RoundedCornerShape(15.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.blue_text),
                contentColor = colorResource(R.color.white)
            ),
        ) {
            Text(
                text = context.getString(R.string.subscribe),
                color = colorResource(R.color.white),
                style = MaterialTheme.typography.getCustomTypography2().bodySmall
            )
        }

        // The LiveData keeps its last response, so this block runs again on every recomposition
        // while the value is non-null. The saves below repeat each time, but the flag guards the
        // navigation branches.
        val responseSubscription =  subscriptionViewModel.mutableLiveDataSubscription.observeAsState().value

        responseSubscription?.let { response ->
            val msg = response.message
            val data = response.data
            Log.d("subs_screen_data", "msg = ${msg} ${data?.size}")


            // A null product, WireGuard or server data leaves the stored value unchanged. Both
            // protocol lists are saved as given.
            response.product?.let { helper.saveProduct(it) }
            response.wireguard?.let { helper.saveWireGuard(it) }
            helper.saveAvailableProtocols(response.available_protocols)
            helper.saveEnabledProtocols(response.enabled_protocols)
            response.data?.let { helper.saveServerData(it) }
            // Clearing the second loader hides the spinner once a response arrives, unless the
            // first loader is still true.
            subscriptionViewModel.mutableLiveDataProductsLoader2.value = false

            // Example: if isTrue is set and the flag is true, the first response triggers the
            // server connect and the return to Home. If isTrue is false, the first response only
            // pops one screen. Any later recomposition sees the flag as false and does neither.
            if (Screen.Subscription.isTrue) {
                if(MainActivity.isStopSubscriptionNavigation) {
                    Log.d("testing_subs_nav", "if ${Screen.Subscription.isTrue}")
                    isSubscriptionServerClicked = true
                    MainActivity.isStopSubscriptionNavigation = false
                }
            }
            else{
               if(MainActivity.isStopSubscriptionNavigation) {
                   Log.d("testing_subs_nav", "else ${Screen.Subscription.isTrue}")
                   navHostController.popBackStack()
                   MainActivity.isStopSubscriptionNavigation = false
               }
            }
            // This is cleared after every response pass. A later visit therefore takes the plain
            // back-navigation branch unless isTrue is set again.
            Screen.Subscription.isTrue = false
        }
    }
}

/**
 * Registers a lifecycle observer on the current LifecycleOwner and forwards each event to onEvent.
 */
@Composable
fun OnLifecycleEventSS(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Keeping the handler in updated state lets the observer call the newest lambda without
    // re-registering when the caller passes a new one.
    val eventHandler = rememberUpdatedState(onEvent)
    var lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Because the effect is keyed on the owner, a new owner disposes the old effect and registers
    // a fresh observer.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        lifecycle.addObserver(observer)
        // The helper's return value becomes this DisposableEffect's result. Its dispose step
        // therefore runs when the owner changes or when this call leaves composition.
        SubscriptionScreenRemoveLifecycleObserver(lifecycle, observer)
    }
}

/**
 * The BoxScope receiver lets the back button align to the parent box's top-start and the title to
 * its top-centre.
 */
@Composable
fun BoxScope.HeaderRowSS(
    navHostController: NavHostController
) {
    val context = LocalContext.current
    // Back clears Screen.Subscription.isTrue before popping. The response handling reads this same
    // flag to choose between connecting to the server and plain back navigation.
    IconButton(modifier = Modifier
        .align(Alignment.TopStart)
        .padding(top = 50.dp)
        .padding(start = 16.dp)
        .size(width = 30.dp, height = 32.dp),
        onClick = {
            Screen.Subscription.isTrue = false
            navHostController.popBackStack()
        }
    ) {
        backIcon()
    }
    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.subscription),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxHeight(),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}




@Preview
@Composable
fun SubscriptionScreenPreview(){

}
