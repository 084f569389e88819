/*
 * Shows a TV notifications screen: a title drawn at the top-left and, below it, a scrolling list
 * of notifications loaded by NotificationViewModel. NotificationsTV asks the view model to fetch
 * once, then re-renders the list whenever liveDataNotification emits. HeaderRowNSTV draws the
 * title and can only be called inside a Box.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.customItems.NotificationItemTV
import com.valtavo.fastestvpnservice.viewmodels.NotificationViewModel

@Composable
fun NotificationsTV(navHostController: NavHostController) {
    val viewModel: NotificationViewModel = viewModel()
    val context = LocalContext.current

        Box(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.TopStart
        )
        {
            // The Unit key runs the fetch only when this screen first enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                viewModel.getNotifications()
            }

            // The title ends 48dp down (16dp padding plus 32dp height), so the column's 60dp top
            // padding keeps the list clear of it.
            HeaderRowNSTV( navHostController,context)

            Column(modifier = Modifier
                .padding(top = 60.dp)
                .fillMaxSize()){

                // Observe the live data
                val data by viewModel.liveDataNotification.observeAsState()
                    // Together with the 60dp padding, this places the first item 70dp from the
                    // top.
                    Spacer(modifier = Modifier.height(10.dp))

                // Display data when it's available
                LazyColumn {
                    // The list stays empty while the LiveData value or its data field is null, and
                    // it fills in once both are set.
                    data?.data?.let { notifications ->
                        items(notifications) { notification ->
                            NotificationItemTV(notification)
                        }
                    }
                }

            }
        }

    }
@Composable
fun BoxScope.HeaderRowNSTV(navHostController: NavHostController,context: Context) {
    // Placed with the BoxScope align, so this header only works as a child of a Box.
    Surface(
       modifier = Modifier
           .padding(start = 14.dp,top=16.dp)
           .height(32.dp)
           .align(Alignment.TopStart),
        color = colorResource(id = R.color.transparent)
    ) {

        // The title is read from string resources through the passed-in context.
        Text(
            modifier = Modifier.fillMaxHeight(),
            text = context.getString(R.string.notifcation),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )

    }

}
