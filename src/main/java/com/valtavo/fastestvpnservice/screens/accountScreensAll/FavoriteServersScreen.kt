/*
 * Shows the favorite-servers screen: a full-screen box with a header row at the top (a back button
 * and a title) and a lazy list of favorite servers below it. FavoriteServers asks
 * serverListViewModelSplash for the favorites, collects its liveDataGetFavList flow as Compose
 * state, and draws one row per entry through FavoriteServersScreenServerRow, so each new flow
 * value recomposes the list. The two previews draw the same screen in light and night modes.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import java.util.ArrayList

/**
 * The opt-in is needed for LocalOverscrollConfiguration, an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteServers(navHostController: NavHostController) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        val view = LocalView.current

        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        val window = (view.context as Activity).window

        // Both system bars are set transparent on every composition, so the screen background
        // shows behind them.
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()

        HeaderRowFS(navHostController)
        // The 120dp top padding starts the list below the header, whose controls span from 50dp to
        // 82dp from the top.
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 120.dp)
                .fillMaxSize()
                .background(Color.Transparent)) {

            serverListViewModelSplash.getFavList()

            // The collected value is cast to ArrayList<Server>; a value of any other runtime type
            // fails the cast here.
            val favList = serverListViewModelSplash.liveDataGetFavList.collectAsState().value as ArrayList<Server>
            // Providing null for the overscroll configuration turns off the overscroll effect for
            // the list inside.
            CompositionLocalProvider(
                LocalOverscrollConfiguration provides null
            ) {

                LazyColumn {
                    // Items have a null key and a null content type, so rows are identified only
                    // by position, with indexes from 0 to favList.size - 1; an empty list draws no
                    // rows.
                    items(
                        favList.size,
                        null,
                        { null }
                    ) {
                        // The row factory receives the whole list and the controller, and the
                        // function it returns is called with the item scope and the current index.
                        FavoriteServersScreenServerRow(
                            favList,
                            navHostController
                        )(this, it)
                    }

                }
            }
        }
    }
}

@Composable
fun BoxScope.HeaderRowFS(navHostController: NavHostController) {

    val context = LocalContext.current
    // Pops one destination off the back stack and returns to the previous screen.
    IconButton(
        onClick = {
            navHostController.popBackStack()
        },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = 50.dp)
            .padding(start = 16.dp)
            .size(30.dp, 32.dp),
        content = {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.back_arrow),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
            )
        }
    )

    // Modifier order matters here: a 50dp top offset, then a 32dp height, then 5dp of inner
    // padding, which leaves the title 22dp tall.
    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent),
        content = {
            Text(
                text = context.getString(R.string.favorite_servers),
                modifier = Modifier
                    .fillMaxHeight(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,

                )
        }
    )
}

@Preview
@Composable
fun FavoriteServersPreview() {
    FavoriteServers(rememberNavController())
}

/**
 * Draws the same screen in the night UI mode to show dark-theme colors.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun FavoriteServersPreviewDark() {
    FavoriteServers(rememberNavController())
}
