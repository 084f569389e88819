package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

// The TV help pages FAQ, Terms & Conditions and About: a title and the page in a web view, as PrivacyPolicyTV,
// with the addresses of their phone twins (screens/helpScreensAll FAQ, TermsAndConditions, About) for a TV.

@Composable
fun FaqTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val language = BasePreferenceHelper(context).language
    HelpWebPageTV(
        navHostController,
        context.getString(R.string.faq),
        if (isDarkTheme.value) "https://provider.example/$language/faq?devicedark=tv"
        else "https://provider.example/$language/faq?device=tv"
    )
}

@Composable
fun TermsAndConditionsTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val language = BasePreferenceHelper(context).language
    HelpWebPageTV(
        navHostController,
        context.getString(R.string.termsndcond),
        if (isDarkTheme.value) "https://provider.example/$language/terms-of-service?devicedark=tv"
        else "https://provider.example/$language/terms-of-service?device=tv"
    )
}

@Composable
fun AboutTV(navHostController: NavHostController) {
    val context = LocalContext.current
    val language = BasePreferenceHelper(context).language
    HelpWebPageTV(
        navHostController,
        context.getString(R.string.about_fastest_vpn),
        if (isDarkTheme.value) "https://vpn-service.example/$language/about?devicedark=tv"
        else "https://vpn-service.example/$language/about?device=tv"
    )
}

@Composable
private fun HelpWebPageTV(navHostController: NavHostController, title: String, url: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        var showLoader by remember { mutableStateOf(value = true) }

        ShowExpandListTV(navHostController, title)
        Box(
            modifier = Modifier
                .padding(top = 60.dp)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onPrimary)
        ) {
            AndroidView(factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    settings.javaScriptEnabled = true
                    // Hides the loader once the page has finished loading
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            showLoader = false
                        }
                    }
                }
            }, update = {
                it.loadUrl(url)
            })
        }
        if (showLoader) {
            var progressValue by remember { mutableFloatStateOf(0.1f) }

            LaunchedEffect(key1 = Unit) {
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
                    progress = { progressValue },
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
