/*
 * Shows an in-app about page: a header with a back button and a title, a web page chosen by theme
 * and saved language, and an optional progress overlay. About paints the window bars and the
 * background in the theme's onPrimary color, puts the header from ShowHeaderAbout at the top, and
 * places the WebView below it. While the shared showLoader state is true, a timed progress ring is
 * drawn last, so it covers the page.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.delay

/**
 * The host's view context must be an Activity, because the window is obtained by casting that
 * context. The bar colors are set again on every recomposition.
 */
@Composable
fun About(navHostController: NavHostController) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    val view = LocalView.current
    val window = (view.context as Activity).window
    window.statusBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()
    window.navigationBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        ShowHeaderAbout(navHostController)
        // The 60dp top padding keeps the page below the header row, which ends at 42dp (a 10dp
        // offset plus a 32dp height).
        Box(modifier = Modifier
            .padding(top = 60.dp)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)) {
            val myContext = LocalContext.current
            val getLanguage = BasePreferenceHelper(myContext).getLanguage()
            // The language code goes into the path, and the query depends on the theme. With
            // language "de" and the dark theme the address ends in /de/about?skin=dark; otherwise
            // it ends in ?device=ios.
            WebView(if (isDarkTheme.value) "https://vpn-service.example/$getLanguage/about?skin=dark" else "https://vpn-service.example/$getLanguage/about?device=ios")
        }
        // The ring and its progress state exist only while this branch is composed. If showLoader
        // turns false and then true again, both remember and LaunchedEffect start over from 0.1.
        if (showLoader.value) {
            val progress = remember { mutableFloatStateOf(0.1f) }
            // Keyed on Unit, so the loop runs once per entry into the branch: 100 steps of 50ms
            // each. After 2.5 seconds the value is 0.5, and it reaches 1.0 at about 5 seconds and
            // stays there.
            LaunchedEffect(key1 = Unit, block = {
                for (i in 1..100) {
                    progress.floatValue = i / 100f
                    delay(50)
                }
            })
            Box(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onPrimary)) {
                CircularProgressIndicator(
                    progress = progress.floatValue,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(
                        id = R.color.appYellow
                    ),
                    strokeWidth = 5.dp
                )
            }
        }
    }
}
/**
 * Declared on BoxScope so that the back button and the title can align to the parent Box's top
 * edge.
 */
@Composable
fun BoxScope.ShowHeaderAbout(navHostController: NavHostController) {
    val myContext = LocalContext.current
    // Each click pops the back stack twice, which leaves this screen and also the entry beneath
    // it.
    IconButton(
        onClick = { navHostController.popBackStack(); navHostController.popBackStack() },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(
                start = 16.dp,
                top = 10.dp
            )
            .size(width = 30.dp, height = 32.dp),
        content = {
            Icon(
                painter = painterResource(id = R.drawable.backicon),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    )
    // The transparent surface, centered at the top, holds the localized title at the same 10dp
    // offset and 32dp height as the back button.
    Surface(
        modifier = Modifier
            .padding(top = 10.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = myContext.getString(R.string.about_fastest_vpn),
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
/**
 * Renders About in the IDE preview with a locally remembered nav controller.
 */
@Preview
@Composable
fun AboutPreview() {
    About(
        navHostController = rememberNavController()
    )
}
