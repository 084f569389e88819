package com.valtavo.fastestvpnservice.screensTV.accountScreensAll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar

// The TV "Favorite Servers" page of the Account tab: the servers the user marked as favourite
// (ServerListViewModel.getFavList / liveDataGetFavList), each a FavoriteServerItemTV tile that connects on click.
// Built after the phone's FavoriteServers screen.

@Composable
fun FavoriteServersTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackBarStateRed = remember { SnackbarHostState() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 14.dp, top = 16.dp)
                .height(32.dp)
        ) {
            `ComposableSingletons$FavoriteScreenTVKt`.`lambda-1`()
        }

        LaunchedEffect(Unit) {
            serverListViewModelSplash.getFavList()
        }
        val favList = serverListViewModelSplash.liveDataGetFavList.collectAsState().value

        Column(
            modifier = Modifier
                .padding(start = 24.dp, top = 70.dp, end = 24.dp)
                .fillMaxSize()
                .background(Color.Transparent)
        ) {
            LazyRow(modifier = Modifier.background(Color.Transparent)) {
                items(
                    favList.size,
                    null,
                    { null }
                ) { index ->
                    FavoritesTVServerItem(
                        favList, navHostController, coroutineScope, snackBarStateRed, context
                    ).invoke(this, index)
                }
            }
        }

        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)
        }
    }
}
