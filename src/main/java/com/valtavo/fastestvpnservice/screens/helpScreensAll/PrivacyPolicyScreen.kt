/*
 * Shows a privacy policy web page below a header, with the URL chosen from the stored language and
 * the dark-theme flag. A timed progress ring covers it until the shared showLoader is cleared.
 * PrivacyPolicy reuses the BoxScope.WebView composable and showLoader defined with the FAQ screen,
 * so any of the WebViews that clear showLoader can hide this loader. ShowHeaderPP draws a
 * theme-dependent back image and the title. ShowDataPP is a separate scrolling text block.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.app.Activity
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.delay

/**
 * The window colors are set during composition and outside the Box. The WebView box keeps the same
 * onPrimary background as the bars, so the page area and the system bars share one color.
 */
@Composable
fun PrivacyPolicy(navHostController: NavHostController) {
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
            .background(MaterialTheme.colorScheme.onPrimary)
            .fillMaxSize()
    ) {
        ShowHeaderPP(navHostController = navHostController)


        val context = LocalContext.current
        // lang is placed before privacy-policy in the path. Dark theme adds skin=dark to the
        // query, and otherwise device=ios is added.
        val lang = BasePreferenceHelper(context).language
        val url = if (isDarkTheme.value) "https://provider.example/${lang}/privacy-policy?skin=dark"
        else "https://provider.example/${lang}/privacy-policy?device=ios"

        Box(
            modifier = Modifier
                .padding(top = 60.dp)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onPrimary)
        ) {
            WebView(url = url)
        }

        if (showLoader.value) {
            val percentage = remember {
                mutableFloatStateOf(0.1f)
            }

            // Advances the loader from 1% to 100%, one step every 25 ms
            LaunchedEffect(key1 = Unit) {
                // 100 steps of 25 ms fill the ring in about 2.5 s. It then stays full until
                // showLoader turns false.
                for (i in 1..100) {
                    percentage.floatValue = i / 100f
                    delay(25)
                }
            }
            Box(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onPrimary)) {
                // The lambda form of progress lets the indicator read percentage when it draws
                // rather than in this composition.
                androidx.compose.material3.CircularProgressIndicator(
                    progress = { percentage.floatValue },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp), // Change size as needed
                    color = colorResource(id = R.color.appYellow), // Change color
                    strokeWidth = 5.dp, // Change stroke width
                )
            }
        }
    }


}

/**
 * The back button pops two back-stack entries. Its image is back_icon_dark_theme when isDarkTheme
 * is true and back otherwise, and it has no content description.
 */
@Composable
fun BoxScope.ShowHeaderPP(navHostController: NavHostController) {
    val context = LocalContext.current

    IconButton(
        onClick = {
            navHostController.popBackStack()
            navHostController.popBackStack()
        },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = 10.dp)
            .padding(start = 16.dp)
            .size(width = 30.dp, height = 32.dp)
    ) {
        Image(
            painter = painterResource(id = if (isDarkTheme.value) R.drawable.back_icon_dark_theme else R.drawable.back),
            contentDescription = null,
        )
    }

    Surface(
        modifier = Modifier
            .padding(top = 10.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp), color = colorResource(R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.privacy_policy),
            modifier = Modifier.fillMaxHeight(),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Lays out a fixed block of text in a vertical scroll column. The text starts 116 dp down, from
 * 100 dp of top padding plus 16 dp on every side.
 */
@Composable
fun BoxScope.ShowDataPP() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(top = 100.dp)
            .padding(16.dp)
            .background(Color.Transparent)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = "Duis vestibulum elit vel neque pharetra vulputate. Quisque scelerisque nisi urna. Duis rutrum non risus in imperdiet. Proin molestie accumsan nulla sit amet mattis. Ut vel tristique neque. Praesent purus eros, aliquet sit amet venenatis in, sodales in odio. Curabitur ac ligula et purus cursus vulputate accumsan sit amet erat. Vestibulum ac mauris ut nisl maximus porta eu a libero. In hac habitasse platea dictumst. Proin augue urna, pretium vel mauris sed, lobortis rutrum libero. Duis vestibulum elit vel neque pharetra vulputate. Quisque scelerisque nisi urna. Duis rutrum non risus in imperdiet. Proin molestie accumsan nulla sit amet mattis. Ut vel tristique neque. Praesent purus eros, aliquet sit amet venenatis in, sodales in odio. Curabitur ac ligula et purus cursus vulputate accumsan sit amet erat. Vestibulum ac mauris ut nisl maximus porta eu a libero. In hac habitasse platea dictumst. Proin augue urna, pretium vel mauris sed, lobortis rutrum libero.\n" +
                    "\n" +
                    "Duis vestibulum elit vel neque pharetra vulputate. Quisque scelerisque nisi urna. Duis rutrum non risus in imperdiet. Proin molestie accumsan nulla sit amet mattis. Ut vel tristique neque. Praesent purus eros, aliquet sit amet venenatis in, sodales in odio. Curabitur ac ligula et purus cursus vulputate accumsan sit amet erat. Vestibulum ac mauris ut nisl maximus porta eu a libero. In hac habitasse platea dictumst. Proin augue urna, pretium vel mauris sed, lobortis rutrum libero.",
            style = TextStyle(
                fontSize = 14.sp, color = MaterialTheme.colorScheme.primary, lineHeight = 26.sp
            )
        )
    }
}


/**
 * Previews the full privacy policy screen with a fresh NavController and a background.
 */
@Composable
@Preview(showBackground = true)
fun PrivacyPolicyPreview() {
    PrivacyPolicy(rememberNavController())
}
