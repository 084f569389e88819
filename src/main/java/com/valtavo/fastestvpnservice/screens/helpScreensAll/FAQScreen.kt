/*
 * Shows an FAQ web page in a WebView below a header, taking the page language from stored
 * preferences and its skin from the dark-theme flag. A timed progress ring covers the page until
 * it finishes loading. The top-level showLoader state is shared with the privacy policy and
 * customer support screens. It starts true, each WebView's client sets it false in onPageFinished,
 * and each screen draws its loader only while it is true. BoxScope.WebView is the WebView wrapper
 * that PrivacyPolicy also uses. ExpandableCard is a standalone collapsible row with an animated
 * arrow.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.app.Activity
import android.content.res.Configuration
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import kotlinx.coroutines.delay

/**
 * A single MutableState at top level, so every screen reads and writes the same value, and Compose
 * recomposes each reader when it changes.
 */
var showLoader = mutableStateOf(true)

/**
 * The outer Box stacks three layers in order. First comes the header, then the WebView box pushed
 * 60 dp down, and, while showLoader is true, a full-size loader box that covers both.
 */
@Composable
fun FAQ(navHostController: NavHostController) {

    val configuration: Configuration = LocalConfiguration.current

    val screenHeight: Dp = configuration.screenHeightDp.dp
    val screenWidth: Dp = configuration.screenWidthDp.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onPrimary)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    )
    {

        val view = LocalView.current
        val context = view.context
        // The cast needs an Activity context to reach the window; any other context type throws
        // ClassCastException.
        val window = (context as Activity).window
        window.statusBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()
        window.navigationBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()

        ShowExpandList(navHostController)

        Box(
            modifier = Modifier
                .padding(top = 60.dp)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onPrimaryContainer),
            contentAlignment = Alignment.TopStart
        )
        {
            val context = LocalContext.current
            val pref = BasePreferenceHelper(context)
            // The stored language becomes the path segment before faq; for example, a stored value
            // of en gives en/faq. Dark theme adds skin=dark to the query, and otherwise device=ios
            // is added.
            val language = pref.getLanguage()
            val url = if (isDarkTheme.value) {
                "https://provider.example/"+language+"/faq?skin=dark"
            }
            else {
                "https://provider.example/"+language+"/faq?device=ios"
            }
            // This resolves to the BoxScope.WebView composable below, not the platform class,
            // because it is given a String url inside a BoxScope.
            WebView(url = url)
        }

        if (showLoader.value)
        {
            // Remember the progress value to be animated
            val progress = remember { mutableFloatStateOf(0.1f) }

            // Launch an effect to increment the progress value over time
            LaunchedEffect(Unit) {
                // 100 steps of 25 ms fill the ring in about 2.5 s. After that it stays full until
                // onPageFinished clears showLoader.
                for (i in 1..100) {
                    progress.floatValue = i / 100f
                    delay(25)
                }
            }

            // Overlay box shown while the page is loading
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.onPrimary),
                contentAlignment = Alignment.TopStart
            ) {
                // CircularProgressIndicator showing the progress
                CircularProgressIndicator(
                    progress = progress.floatValue,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(R.color.appYellow),
                    strokeWidth = 5.dp
                )
            }
        }
    }
}

/**
 * Wraps a platform WebView that fills its parent, runs JavaScript and clears showLoader when a
 * page finishes. url is loaded in update, which runs after factory has created the view.
 */
@Composable
fun BoxScope.WebView(url: String) {
    AndroidView(
        factory = {
            WebView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                // This client replaces the one assigned just above and adds the onPageFinished
                // hook that hides every screen's loader.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        showLoader.value = false
                    }
                }
            }
        },
        update = {
            Log.d("test_webview", "update")
            it.loadUrl(url)
        }
    )

}


/**
 * Draws the FAQ header: a back button that pops two entries and the localized faq title centered
 * at the top. Both sit 10 dp from the top edge.
 */
@Composable
fun BoxScope.ShowExpandList(navHostController: NavHostController) {

    val context = LocalContext.current

    IconButton(
        onClick =
        {
            navHostController.popBackStack()
            navHostController.popBackStack()
        },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = 10.dp)
            .padding(start = 16.dp)
            .size(
                width = 30.dp,
                height = 32.dp
            ),
        content = {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Create account",
                modifier = Modifier.fillMaxSize(),
                tint = MaterialTheme.colorScheme.primary
            )
        },
    )

    Surface(
        modifier = Modifier
            .padding(top = 10.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.faq),
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}


/**
 * Tapping the title row or the arrow flips isExpanded. That rotates the arrow from 0 to 180
 * degrees, reveals the answer text, and lets animateContentSize resize the card over 300 ms.
 */
@Composable
fun ExpandableCard(title: String) {
    val isExpanded = remember { mutableStateOf(false) }

    // The label only names the animation for tooling and switches between Show Less and Show More
    // with the state.
    val rotationState = animateFloatAsState(
        targetValue = if (isExpanded.value) 180f else 0f,
        label = if (isExpanded.value) "Show Less" else "Show More"
    )

    Card(
        modifier = Modifier
            .padding(0.dp)
            .fillMaxWidth()
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .border(
                BorderStroke(0.dp, MaterialTheme.colorScheme.background)),
        backgroundColor = MaterialTheme.colorScheme.background,
    )
    {
        Column(
            modifier = Modifier.padding(0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(
                        horizontal = 0.dp,
                        vertical = 15.dp
                    )
                    .pointerInput(Unit) {
                        detectTapGestures {
                            isExpanded.value = !isExpanded.value
                        }
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically

            ) {

                // The title and the arrow split the row width 6 to 1 by weight, so the title gets
                // six sevenths of it.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(6f)
                        .background(Color.Transparent),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 26.sp,
                    ),
                )

                IconButton(
                    onClick = {
                        isExpanded.value = !isExpanded.value
                    },
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.Transparent)
                        .rotate(rotationState.value)
                        .size(
                            width = 12.dp,
                            height = 7.dp
                        ),
                    content = {
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowDown,
                            contentDescription = "Delete",
                            modifier = Modifier.fillMaxSize(),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    },
                )
            }

            // The answer text leaves composition when collapsed, so its appearing and disappearing
            // is the size change that animateContentSize animates.
            if (isExpanded.value) {
                Text(
                    text = "The VPN on your phone is a Virtual Private Network. It's an app that allows you to connect to another server and replace your IP address with the IP address.",
                    modifier = Modifier
                        .padding(vertical = 0.dp)
                        .alpha(0.6f)
                        .padding(top = 15.dp, bottom = 30.dp),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 14.sp,
                        lineHeight = 26.sp
                    )
                )

            }

            // A 1 dp Surface with empty content forms the divider under each card and is drawn
            // whether the card is collapsed or expanded.
            Surface(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f),
                color = MaterialTheme.colorScheme.secondary,
                content = {

                }
            )
        }
    }
}


/**
 * Returning FAQ's Unit result is the same as just calling it; the preview gets a fresh
 * NavController.
 */
@Composable
@Preview
fun FAQPreview() {
    return FAQ(rememberNavController())
}
