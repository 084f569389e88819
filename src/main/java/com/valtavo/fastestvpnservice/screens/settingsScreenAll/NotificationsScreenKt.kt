/*
 * Shows the notifications screen: a back button and title sit at the top of a full-screen box, and
 * a lazy list below them shows one row per notification. The composable fetches notifications from
 * a view model once, when it first appears, then observes the view model's LiveData and redraws as
 * results arrive. The header is a BoxScope extension, so it must be called inside the parent Box
 * to use alignment there. The window's status and navigation bars are also set to transparent.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.viewmodels.NotificationViewModel
import com.valtavo.fastestvpnservice.R

@Composable
fun Notifications(navHostController: NavHostController){
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same view model and its loaded data.
    val notificationViewModel = viewModel<NotificationViewModel>()
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = MaterialTheme.colorScheme.background)) {
        // Casting requires the view's context to be an Activity, or a ClassCastException is
        // thrown; both colour writes repeat on every recomposition of this Box.
        val window = (LocalView.current.context as Activity).window
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()
        // Keying on Unit starts the fetch only when the composable enters composition, not on each
        // recomposition.
        LaunchedEffect(key1 = Unit){
            notificationViewModel.getNotifications()
        }
        HeaderRowNS(navHostController)
        // The 100 dp top padding keeps the list below the header, which sits at 50 dp plus 32 dp
        // of height.
        Column(modifier = Modifier
            .padding(top = 100.dp)
            .fillMaxSize()) {
            // The value is null until the LiveData first emits, and the list stays empty until
            // then.
            val notifications = notificationViewModel.liveDataNotification.observeAsState().value
            Spacer(modifier = Modifier.height(10.dp))
            LazyColumn {
                // One row per notification in the loaded response
                notifications?.data?.let { notificationDatas ->
                    items(
                        count = notificationDatas.size,
                        itemContent = { index -> NotificationsScreenNotificationRow(notificationDatas).invoke(this, index) }
                    )
                }
            }
        }
    }
}

/**
 * Being a BoxScope extension makes align() available, so this can only be called inside a Box.
 */
@Composable
fun BoxScope.HeaderRowNS(navHostController: NavHostController) {
    val context = LocalContext.current
    IconButton(onClick = {
        navHostController.popBackStack()
    },
        modifier = Modifier.align(Alignment.TopStart)
            .padding(top = 50.dp)
            .padding(start = 16.dp)
            .size(30.dp, 32.dp)
        ) {
        Icon(imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back Icon",
            tint = colorResource(id = R.color.primary_text),
            modifier = Modifier.size(28.dp))
    }
    // The top padding comes before height(32.dp), which places the 32 dp title strip at 50 dp,
    // matching the back button.
    Surface(modifier = Modifier.padding(top = 50.dp)
        .height(32.dp).align(Alignment.TopCenter).padding(5.dp),
        color = colorResource(id = R.color.transparent)) {
        Text(
            text = context.getString(R.string.notifcation),
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )

    }
}

@Preview(showSystemUi = true)
@Composable
fun NotificationsPreview() {
    // A fresh nav controller has no back stack here, so the back button has nothing to pop.
    Notifications(rememberNavController(),)
}
