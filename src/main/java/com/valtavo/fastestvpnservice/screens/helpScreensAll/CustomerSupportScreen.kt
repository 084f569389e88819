/*
 * Shows a customer-support chat page in a WebView under a fixed header, with a timed progress ring
 * over it until a page finishes loading. CustomerSupport stores the activity in activity1, paints
 * the system bars white, builds the chat URL from the stored user's email, and then composes
 * ShowHeaderCS, CSWebView and the loader. CSWebView's client clears the shared showLoader when a
 * page finishes, and that removes the loader. Downloads and long presses go to handleURI, which
 * opens the link in another app through activity1. File inputs leave their callback in
 * fileChooserCallback before the activity starts a chooser.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.delay

/**
 * Set on every composition of CustomerSupport. handleURI reads it, so calling handleURI before
 * that screen has been composed throws UninitializedPropertyAccessException.
 */
lateinit var activity1: ComponentActivity
/**
 * Holds the callback from the page's latest file-input request and is replaced on each
 * onShowFileChooser call. It is null until the first request.
 */
var fileChooserCallback: ValueCallback<Array<Uri>>? = null

/**
 * The header sits in the outer Box and the WebView in an inner Box pushed 60 dp down, which clears
 * the header's 10 dp top offset plus its 32 dp height. The window setup runs during composition,
 * so it is reapplied on every recomposition.
 */
@Composable
fun CustomerSupport(
    navHostController: NavHostController,
    activity: ComponentActivity,
) {
    activity1 = activity
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white))
            .fillMaxSize(),
    ) {
        val basePreferenceHelper = BasePreferenceHelper(LocalContext.current)
        val view = LocalView.current
        // The cast needs the composition to be hosted by an Activity context; any other context
        // type throws ClassCastException here.
        val window = (view.context as Activity).window
        window.statusBarColor = colorResource(id = R.color.white).toArgb()
        window.navigationBarColor = colorResource(id = R.color.white).toArgb()
        // A light status-bar appearance makes the system draw dark status icons, which keeps them
        // visible on the white bar.
        WindowCompat.getInsetsController(window, view)
            .isAppearanceLightStatusBars = true

        val user = basePreferenceHelper.user
        val usedData = user?.userinfo
        // The email falls back to empty both when no user is stored and when the stored user info
        // has no email.
        var email = ""
        if (usedData != null) {
            email = usedData.email ?: ""
        }
        val url = "https://api.support-chat.example/v2/chat?device=ios&email=$email"
        ShowHeaderCS(navHostController)
        Box(
            modifier = Modifier
                .padding(top = 60.dp, bottom = 0.dp)
                .fillMaxSize()
                .background(colorResource(id = R.color.white)),
        ) {
            window.statusBarColor = colorResource(id = R.color.white).toArgb()
            window.navigationBarColor = colorResource(id = R.color.white).toArgb()
            WindowCompat.getInsetsController(window, view)
                .isAppearanceLightStatusBars = true
            // CSWebView is composed before the loader, so while showLoader is true the loader's
            // white Box is drawn over the page.
            CSWebView(url, activity)
            if (showLoader.value) {
                val progressState = remember {
                    mutableFloatStateOf(0.1f)
                }  // Starting progress at 10%

                // Simulate progress increase
                LaunchedEffect(Unit) {
                    // With 100 steps of 50 ms the ring is full after about 5 s. The first step
                    // sets 0.01 at once, replacing the remembered 0.1. The ring then stays full
                    // until the page finishes and showLoader turns false.
                    for (progress in 1..100) {
                        progressState.floatValue = progress / 100f // Increment progress by 1%
                        delay(50) // Adjust the delay for speed
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.white))
                ) {
                    CircularProgressIndicator(
                        progress = progressState.floatValue,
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
}

/**
 * Creates the platform WebView once in factory and loads url in update, which Compose runs after
 * the view is created. The settings enable JavaScript and DOM storage and turn off access through
 * file URLs, while content URLs stay readable.
 */
@Composable
fun CSWebView(url: String, activity: ComponentActivity) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = WebViewClient()
                settings.apply {
                    javaScriptEnabled = true
                    allowContentAccess = true
                    allowFileAccess = false
                    allowFileAccessFromFileURLs = false
                    allowUniversalAccessFromFileURLs = false
                    databaseEnabled = true
                    domStorageEnabled = true
                    loadsImagesAutomatically = true
                    builtInZoomControls = true
                    displayZoomControls = true
                    mediaPlaybackRequiresUserGesture = false
                    supportZoom()
                    loadWithOverviewMode = true
                }
                setLayerType(View.LAYER_TYPE_NONE, null)
                settings.databaseEnabled = true
                // This client replaces the plain WebViewClient assigned above. Its only addition
                // is clearing showLoader whenever a page finishes.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        showLoader.value = false
                    }
                }
                webChromeClient = object : WebChromeClient() {
                    // Keeps the page's file callback and lets the activity pick the files
                    override fun onShowFileChooser(
                        webView: WebView?,
                        filePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: WebChromeClient.FileChooserParams?
                    ): Boolean {
                        // A null fileChooserParams returns false, which tells the WebView no
                        // chooser was shown. Returning true below means the page waits for
                        // fileChooserCallback to be invoked with the chosen files or null.
                        val intent = fileChooserParams?.createIntent() ?: return false
                        fileChooserCallback = filePathCallback
                        // Starts the chooser with request code 0, so the result is delivered to
                        // the activity, not to this WebView.
                        activity.startActivityForResult(intent, 0)
                        return true
                    }
                }
                // The WebView does not save downloads itself. Their URL goes to handleURI to be
                // opened by another app.
                setDownloadListener { uri, userAgent, contentDisposition, mimetype, contentLength ->
                    handleURI(uri)
                }

                // A long press sends the hit-test target's extra, such as a link or image URL, to
                // handleURI. A null extra is ignored there, and returning true consumes the press
                // either way.
                setOnLongClickListener { view ->
                    handleURI((view as WebView).hitTestResult.extra)
                    true
                }

            }
        },
        update = { webView ->
            Log.d("test_webview", "update")
            webView.loadUrl(url)
        }
    )
}

/**
 * Opens uri with an ACTION_VIEW intent from activity1 after removing a leading blob: prefix, so
 * blob:abc becomes abc and a URI without the prefix is unchanged. Null does nothing. When no app
 * can handle the intent, the exception is caught and only logged.
 */
fun handleURI(uri: String?) {
    uri?.also {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("^blob:".toRegex().replaceFirst(uri, ""))
        try {
            activity1.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.d("test_webview", "no handler for link")
        }
    }
}


/**
 * Draws the back button at the top start and the localized title at the top center. Pressing back
 * pops two back-stack entries, and each popBackStack call does nothing and returns false when
 * there is nothing to pop.
 */
@Composable
fun BoxScope.ShowHeaderCS(navHostController: NavHostController) {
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
            .size(30.dp, 32.dp)
    ) {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, null)
    }
    Surface(
        modifier = Modifier
            .padding(top = 10.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.customer_support),
            color = colorResource(id = R.color.dark_blue_gray_text),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxHeight()
        )

    }

}

/**
 * The preview body is empty, so it renders a blank device frame.
 */
@Composable
@Preview(showSystemUi = true, device = Devices.PIXEL_2_XL)
fun CustomerSupportPreview() {
}
