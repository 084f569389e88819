/*
 * Shows a privacy policy web page on TV screens, with a title at the top and a loading overlay
 * until the page finishes loading. The page address is built from the stored language preference
 * and the current dark theme flag, then loaded into a WebView hosted inside Compose. The WebView's
 * client clears a shared showLoader state when loading finishes, which removes the overlay on the
 * next recomposition.
 */
package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.delay

@Composable
fun PrivacyPolicyTV(navHostController: NavHostController) {
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        // Starts true so the overlay covers the page from the first frame, and the WebView
        // client's callback sets it to false.
        var showLoader by remember { mutableStateOf(value = true) }

        ShowExpandListTV(navHostController, context.getString(R.string.privacy_policy))
        // The 60dp top padding keeps the page below the title, which ends at 48dp (16dp top
        // padding plus 32dp height).
        Box(
            modifier = Modifier
                .padding(top = 60.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(MaterialTheme.colorScheme.onPrimary)
        ) {
            // The language is read from preferences on each recomposition of this block and placed
            // in the page path.
            val selectedLanguage = BasePreferenceHelper(context).language
            // The dark theme flag only picks which query parameter is sent, so the page can style
            // itself to match the app.
            val url = if (isDarkTheme.value) "https://vpn-service.example/$selectedLanguage/privacy-policy?devicedark=tv"
            else "https://vpn-service.example/$selectedLanguage/privacy-policy?device=tv"
            // The factory builds the WebView once, and the update block calls loadUrl after it and
            // again whenever Compose re-runs update.
            AndroidView(factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = WebViewClient()
                    // JavaScript is turned on before the first loadUrl call, which only happens in
                    // update.
                    settings.javaScriptEnabled = true
                    // Hides the loader once the page has finished loading
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            // Writing this Compose state from the WebView callback causes a
                            // recomposition that drops the loader branch below.
                            showLoader = false
                        }
                    }
                }
            }, update = {
                it.loadUrl(url)
            })
        }
        // Drawn after the page inside the same Box, so it sits on top and hides the page until
        // loading ends.
        if (showLoader) {
            var progressValue by remember { mutableFloatStateOf(0.1f) }

            LaunchedEffect(key1 = Unit) {
                // Counts up on its own and does not follow real page progress: 100 steps of 25ms,
                // so about 2.5 seconds from 0.01 to 1.0. Leaving this branch cancels the effect.
                for (value in 1..100) {
                    progressValue = value / 100f
                    delay(25)
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.onPrimary)
            ) {
                CircularProgressIndicator(
                    progress = progressValue,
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

/**
 * Draws the title at the top start of the enclosing Box, which is why it needs a BoxScope receiver
 * to call align.
 */
@Composable
fun BoxScope.ShowExpandListTV(navHostController: NavHostController, title: String) {
    Surface(
        modifier = Modifier
            .padding(start = 14.dp, top = 16.dp)
            .height(32.dp)
            .align(Alignment.TopStart),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxHeight(), color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
