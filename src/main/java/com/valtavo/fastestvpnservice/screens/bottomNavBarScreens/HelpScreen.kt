/*
 * Builds the Help tab: a vertically scrolling column with a title and six tappable rows, each of
 * which navigates to one route from Screen through the NavHostController it is given. Help also
 * makes the status and navigation bars transparent and picks the status bar icon style from
 * isDarkTheme every time it composes. AddRow and AddRowIcon draw the same row layout of icon,
 * label, weighted spacer and arrow. They differ only in taking a drawable resource or an
 * ImageVector for the icon. Each row's tap behaviour comes entirely from the caller's onClick,
 * which here sets the shared showLoader flag and then navigates, except for the Email Us row.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.screens.helpScreensAll.showLoader
import com.valtavo.fastestvpnservice.sealedClass.Screen

/**
 * The opt-in is needed because LocalOverscrollConfiguration, provided below, is an experimental
 * foundation API.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun Help(navHostController: NavHostController) {
    val context = LocalContext.current
    val view = LocalView.current
    // The window is taken straight from the view's context, so Help needs to sit in a view whose
    // context is the Activity itself.
    val window = (view.context as Activity).window


    // These window writes sit in the composable body rather than in an effect, so they run again
    // on every recomposition of Help.
    window.statusBarColor = Color.Transparent.toArgb()
    window.navigationBarColor = Color.Transparent.toArgb()
    val insetsController = WindowCompat.getInsetsController(window, view)
    // Light status bar appearance means dark icons, so a light theme (isDarkTheme false) gets dark
    // icons over the light background, and a dark theme gets light ones.
    insetsController.isAppearanceLightStatusBars = !isDarkTheme.value


    // Providing null here turns off the overscroll effect for the verticalScroll inside this
    // block.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {


        // Background comes before padding in the chain, so the colour also fills the 10dp top and
        // bottom padding, and scrolling happens only inside that padding.
        Box(modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = 10.dp)
            .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart) {
            // Horizontal padding is uneven: 16dp at the start and 24dp at the end, which keeps the
            // row arrows further from the edge than the icons.
            Column(
                modifier = Modifier
                    .padding(start =16.dp, top = 0.dp, end = 24.dp, bottom = 0.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {


                //spacer here for extra padding/space
                Spacer(
                    Modifier
                        .height(50.dp)
                )

                //screen title in the primary color
                val help = context.getString(R.string.help)
                // The size and weight of the title come from the headlineLarge style inside
                // AddTextHelp; this call supplies the text and the primary colour.
                AddTextHelp(text = help, 28.sp, MaterialTheme.colorScheme.primary
                )


                val faq = context.getString(R.string.faq)
                // The 33dp top overrides AddRow's 40dp default, so only the first row sits closer
                // to the title, and every later row keeps 40dp.
                AddRow(icon = R.drawable.faq3x, text = faq, navHostController, top = 33.dp) {
                    // showLoader is set before navigating in each row except Email Us; nothing in
                    // this file ever sets it back to false.
                    showLoader.value = true
                    navHostController.navigate(Screen.FAQ.route)
                }



                val privacyPolicy = context.getString(R.string.privacy_policy)
                AddRow(icon = R.drawable.privacy3x, text = privacyPolicy, navHostController) {
                    showLoader.value = true
                    navHostController.navigate(Screen.PrivacyPolicy.route)
                }


                val termsAndConditions = context.getString(R.string.terms_conditions)
                AddRow(icon = R.drawable.terms3x, text = termsAndConditions, navHostController) {
                    showLoader.value = true
                    navHostController.navigate(Screen.TermsAndConditions.route)
                }


                val aboutFastestVpn = context.getString(R.string.about_fastest_vpn)
                AddRow(icon = R.drawable.about3x, text = aboutFastestVpn, navHostController) {
                    showLoader.value = true
                    navHostController.navigate(Screen.About.route)
                }


                val customerSupport = context.getString(R.string.customer_support)
                // Customer Support is the only row whose icon is a Material ImageVector rather
                // than a drawable, which is why it goes through AddRowIcon.
                AddRowIcon(icon = Icons.AutoMirrored.Filled.Message, text = customerSupport, navHostController) {
                    showLoader.value = true
                    navHostController.navigate(Screen.CustomerSupport.route)
                }


                val emailUs = context.getString(R.string.email_us)
                // Unlike the other five rows, this one navigates without raising showLoader.
                AddRow(icon = R.drawable.customer_support3x, text = emailUs, navHostController) {
                    navHostController.navigate(Screen.EmailUs.route)
                }


            }

        }
    }

}


/**
 * Draws one tappable help row, which can only be called inside a Column because of its ColumnScope
 * receiver. The row is a fixed 24dp high with top spacing set by top (40dp by default). Taps are
 * handled with detectTapGestures and not with clickable, so no ripple or click semantics are
 * added; the whole row width is the tap target. The icon is loaded with painterResource and tinted
 * with the primary colour. The label may use up to two lines. A weighted Spacer pushes the arrow
 * drawable to the end edge.
 */
@Composable
fun ColumnScope.AddRow(
    icon: Int,
    text: String,
    navHostController: NavHostController,
    top: Dp = 40.dp,
    onClick: () -> Unit
) {

    Row(
        modifier = Modifier

            .fillMaxWidth()
            .padding(top = top)
            .background(Color.Transparent)
            .height(24.dp)
            .pointerInput(Unit) {
                // Because pointerInput is keyed on Unit, the gesture detector starts once and
                // keeps the onClick captured on the first composition. A different lambda passed
                // on a later recomposition is not picked up.
                detectTapGestures(
                    onTap = {

                        onClick()
                        Log.d("test_row", "Clicked Row $Unit")
                    }
                )
            }

        , horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Surface(
            modifier = Modifier
                .padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "World",
                modifier = Modifier

                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

        Surface(
            modifier = Modifier
                .padding(start = 0.dp),
            color = Color.Transparent
        ) {
            // The 18dp start padding on the label makes the gap between the icon and the text.
            Text(
                text = text,
                modifier = Modifier

                    .padding(
                        start = 18.dp,
                        end = 0.dp
                    )
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )


        }
        // The Spacer is the Row's only direct child with a weight, so it takes all the leftover
        // width and pushes the arrow Surface against the end edge.
        Spacer(modifier = Modifier.weight(1f))
        // The arrow gets 15dp of start padding and is tinted primary, so a long label still keeps
        // at least that gap from it.
        Surface(
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent


        ) {
            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier

                    .padding(start = 0.dp, top = 0.dp, end = 3.dp, bottom = 0.dp)
                    .size(width = 10.dp, height = 18.dp)

                    .weight(1f)
                    .alpha(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }


}


/**
 * Has the same layout, tap handling and spacing rules as AddRow. The only difference is that the
 * leading icon is an ImageVector drawn with the imageVector overload rather than a drawable
 * resource ID. A change to the shared row layout has to be made in both functions to keep the rows
 * matching.
 */
@Composable
fun ColumnScope.AddRowIcon(
    icon: ImageVector,
    text: String,
    navHostController: NavHostController,
    top: Dp = 40.dp,
    onClick: () -> Unit
) {

    Row(
        modifier = Modifier

            .fillMaxWidth()
            .padding(top = top)
            .background(Color.Transparent)
            .height(24.dp)
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = {

                        onClick()
                        Log.d("test_row", "Clicked Row $Unit")
                    }
                )
            }

        , horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Surface(
            modifier = Modifier
                .padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Image(
                imageVector = icon,
                contentDescription = "World",
                modifier = Modifier

                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

        Surface(
            modifier = Modifier
                .padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Text(
                text = text,
                modifier = Modifier

                    .padding(
                        start = 18.dp,
                        end = 0.dp
                    )
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )


        }
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent


        ) {
            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier

                    .padding(start = 0.dp, top = 0.dp, end = 3.dp, bottom = 0.dp)
                    .size(width = 10.dp, height = 18.dp)

                    .weight(1f)
                    .alpha(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }


}

/**
 * Draws the screen title using the headlineLarge typography and the given colour; the visible size
 * comes from that style.
 */
@Composable
fun ColumnScope.AddTextHelp(text: String, fontSize: TextUnit, color: Color) {
    Text(
        text = text,
        color = color,
        style = MaterialTheme.typography.headlineLarge
    )
}


/**
 * Renders Help in the IDE preview with a throwaway NavHostController created by
 * rememberNavController, so taps there have no real navigation graph behind them.
 */
@Preview(showBackground = true)
@Composable
fun HelpPreview() {
    Help(rememberNavController())
}
