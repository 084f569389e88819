/*
 * Shows a terms-of-service page as a header with a back button and title, a web view underneath,
 * and a timed progress overlay on top while showLoader.value is true. TermsAndConditions sets the
 * activity's system bar colors, draws the header, then passes a language- and theme-specific
 * address to WebView in a box offset 60dp down. The isFromStart flag controls both the top padding
 * and how many back-stack entries the back button pops.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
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

@SuppressLint("CoroutineCreationDuringComposition", "RememberReturnType")
@Composable
fun TermsAndConditions(navHostController: NavHostController, isFromStart: Boolean) {
    val config = LocalConfiguration.current
    val screenHeight = config.screenHeightDp.dp
    val screenWidth = config.screenWidthDp.dp

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = if (isFromStart) 40.dp else 0.dp)
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        val view = LocalView.current
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        val context = view.context as Activity
        val window = context.window

        // Match the status and navigation bar colors to the background
        window.statusBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()
        window.navigationBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()

        // Drawn first, so the later overlay box covers the header while loading. Being inside this
        // Box gives it the BoxScope that its align calls need.
        ShowHeaderTnC(navHostController = navHostController, isFromStart)

        Box(
            modifier = Modifier
                .padding(top = 60.dp)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onPrimary)
        ) {


            val con = LocalContext.current
            // The language is read from preferences on every recomposition, so a changed setting
            // is picked up the next time this recomposes.
            val pre = BasePreferenceHelper(con)
            val language = pre.getLanguage()

            // The dark theme sends the skin=dark query; otherwise the address carries device=ios.
            val finalUrl = if (isDarkTheme.value) {
                "https://provider.example/$language/terms-of-service?skin=dark"
            } else {
                "https://provider.example/$language/terms-of-service?device=ios"
            }
            WebView(finalUrl)
        }
        if (showLoader.value) {

            // Starts at 0.1 so the ring is partly filled before the first effect step runs.
            var progress = remember { mutableFloatStateOf(0.1f) }

            // Runs once each time the loader enters composition, in 100 steps of about 25ms, so it
            // fills in roughly 2.5s. For example, i = 40 gives 0.4 after about 1s. When showLoader
            // turns false, the coroutine is cancelled and progress is forgotten.
            LaunchedEffect(Unit) {
                for (i in 1..100) {
                    progress.floatValue = i.toFloat() / 100.0f
                    delay(25) // Delay for 25 milliseconds before updating again
                }
            }

            // The opaque full-size background hides both the header and the web content until the
            // loader is removed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.onPrimary)
            ) {
                CircularProgressIndicator(
                    progress = progress.value,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(id = R.color.appYellow),
                    strokeWidth = 5.dp,
                )
            }
        }
    }

}

@Composable
fun BoxScope.ShowHeaderTnC(navHostController: NavHostController, isFromStart: Boolean) {
    val context = LocalContext.current
    Log.d("test_tnc","ShowHeaderTnC")
    IconButton(
        onClick = {
            if (isFromStart) {
                navHostController.popBackStack()
            } else {
                navHostController.popBackStack()
                navHostController.popBackStack()
            }
        },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = 16.dp)
            .padding(top = 20.dp)
            .size(width = 30.dp, height = 32.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.back),
            contentDescription = null,
        )

    }


    Surface (
        modifier = Modifier
            .padding(top = 20.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.terms_conditions),
            modifier = Modifier
                .fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium

        )

    }

}


@Preview( )
@Composable
fun TermsAndConditionsPreview() {
    // The preview passes true, so it shows the 40dp top padding and the single-pop back behavior.
    TermsAndConditions(rememberNavController(), true)
}
