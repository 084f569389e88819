/*
 * Builds the TV help screen: a full-screen scrolling column with a heading and five rows that
 * navigate to the FAQ, privacy policy, terms, about and email-us routes. HelpTV owns the layout,
 * the back key handling and the window bar styling, and draws each entry through AddRowTV and the
 * heading through AddTextHelpTV. AddRowIconTV is a variant row that takes a vector icon and uses
 * fixed colors. Coordination with the navigation layer goes through shared global flags:
 * isHelpScreenPressed asks this screen to run its FAQ focus effect once, isThirdItemFocused
 * decides what back does, and isFirstItemPressed and isThirdItemPressed are raised here for other
 * code to act on.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed
import com.valtavo.fastestvpnservice.navigation.isHelpScreenPressed
import com.valtavo.fastestvpnservice.navigation.isThirdItemFocused
import com.valtavo.fastestvpnservice.navigation.isThirdItemPressed
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV

/**
 * Composes the help screen for the given NavHostController; every row's click handler calls
 * navigate on it with a ScreenTV route.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HelpTV(navHostController: NavHostController,){

    // Shared by the FAQ row and the focus effect below, so the effect acts on that row.
    val focusRequester1 = remember { FocusRequester() }
    val requester1 = remember { FocusRequester() }

    val context = LocalContext.current

    // Back only pops the stack when isThirdItemFocused is true, and then also raises
    // isFirstItemPressed; otherwise it raises isThirdItemPressed and stays on this screen.
    BackHandler {
        if (isThirdItemFocused.value){
            navHostController.popBackStack()
            isFirstItemPressed.value = true
        } else {
            isThirdItemPressed.value = true
        }

    }

    // A null overscroll configuration turns off the overscroll effect for the scrolling content
    // inside.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The whole screen, including the column of rows, scrolls as one vertical block.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .verticalScroll(rememberScrollState())
            ,
            contentAlignment = Alignment.TopStart
        ) {
            val view = LocalView.current
            // The view's context must be an Activity, or this cast throws a ClassCastException.
            val window = (view.context as Activity).window

            // Set the status bar color
            window.statusBarColor = Color.Transparent.toArgb()
            // Both system bars are set to transparent each time this block composes, so the
            // background colour shows through them.
            window.navigationBarColor = Color.Transparent.toArgb()

            val wic = WindowCompat.getInsetsController(window, view) // Get the InsetsController
            wic.isAppearanceLightStatusBars = !isDarkTheme.value //This makes the status bar icons black


            // The flag is cleared in the same composition that adds the effect, so a second
            // composition does not run it again until isHelpScreenPressed is raised once more.
            if (isHelpScreenPressed.value){
                LaunchedEffect(Unit, HelpTVFocusFaqRowEffect(focusRequester1))
                isHelpScreenPressed.value = false
            }


            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 24.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // The 28.sp argument does not set the size; AddTextHelpTV takes the size from the
                // headlineLarge style.
                AddTextHelpTV(context.getString(R.string.help), 28.sp, MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(22.dp))
                // The FAQ row is the only row given focusRequester1, so it is the one the focus
                // effect can reach. Every other row gets the default requester.
                AddRowTV(
                    icon = R.drawable.faq3x,
                    text = context.getString(R.string.faq),
                    navHostController,
                    height = 22.dp,
                    requester = focusRequester1,
                    onClick = {
                        navHostController.navigate(ScreenTV.FaqTV.route)
                    },
                    isIconTV = true
                )

                AddRowTV(
                    icon = R.drawable.privacy3x,
                    text = context.getString(R.string.privacy_policy),
                    navHostController,
                    onClick = {
                        navHostController.navigate(ScreenTV.PrivacyPolicyTV.route)
                    },
                    isIconTV = true
                )

                AddRowTV(
                    icon = R.drawable.terms3x,
                    text = context.getString(R.string.termsndcond),
                    navHostController,
                    onClick = {
                        navHostController.navigate(ScreenTV.TermsAndConditionsTV.route)
                    },
                    isIconTV = true
                )

                AddRowTV(
                    icon = R.drawable.about3x,
                    text = context.getString(R.string.about_fastest_vpn),
                    navHostController,
                    onClick = {
                        navHostController.navigate(ScreenTV.AboutTV.route)
                    },
                    isIconTV = true
                )

                // The email row is marked as the last row, so a Down key press on it runs
                // AddRowTV's last-row handling instead of moving focus.
                AddRowTV(
                    icon = R.drawable.customer_support3x,
                    text = context.getString(R.string.email_us),
                    navHostController,
                    onClick = {
                        navHostController.navigate(ScreenTV.EmailUs.route)
                    },
                    isLastRow = true,
                    isIconTV = true
                )

            }
        }
    }
}



/**
 * Draws one clickable help row: a 24 dp icon, the label with at most two lines, and a trailing
 * arrow. A weighted spacer pushes the arrow to the right edge. The background changes while the
 * row has focus.
 */
@Composable
fun ColumnScope.AddRowTV(
    icon: Int,
    text: String,
    navHostController: NavHostController,
    height: Dp = 40.dp,
    requester: FocusRequester = FocusRequester(),
    onClick: () -> Unit,
    isIconTV: Boolean = false,
    isLastRow: Boolean = false,
) {

    // Tracks this row's own focus. It is updated from onFocusChanged and read by background, so a
    // focus change recomposes the row with the other colour.
    var isRowFocused by remember { mutableStateOf(false) }


    val context = LocalContext.current

    // painterResource runs on every call, so icon must be a valid drawable id even when isIconTV
    // is false and the vector icon is drawn.
    val painterIcon = painterResource(icon)
    val vectorIcon = Icons.AutoMirrored.Filled.Message

    // The top padding sits outside clip, so the 5 dp gap between rows stays unpainted. Because
    // clip comes before background, the focus colour is drawn with rounded 4 dp corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(if (isRowFocused) MaterialTheme.colorScheme.inverseOnSurface else MaterialTheme.colorScheme.onBackground)
            .height(61.dp)
            .onKeyEvent { event ->
                var handled = false
                // Key handling is active only on the row marked isLastRow; on every other row this
                // handler returns false.
                if (isLastRow) {
                    when {
                        // On the last row, a Down key-down raises isThirdItemPressed and is marked
                        // as handled. That consumes the event, so Compose does not try to move
                        // focus below the last row.
                        event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> {
                            isThirdItemPressed.value = true
                           handled = true
                        }
                        event.type == KeyEventType.KeyUp && event.key == Key.DirectionUp -> {
                        }
                    }
                }

                // Returning false passes the event on, so default directional focus movement still
                // works.
                handled
            }
            .focusRequester(requester)
            .onFocusChanged {
                // Focus reaches this row through the focusable node that clickable adds;
                // focusRequester and onFocusChanged are placed before it in the chain and act on
                // that node.
                isRowFocused = it.isFocused
            }
            .clickable{
                // On TV, the centre or enter key on a focused clickable row triggers this, as a
                // touch tap does.
                onClick()
            }
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){

        Surface(
            modifier = Modifier
                .padding(start = 20.dp),
            color = Color.Transparent
        ) {
            // When isIconTV is true the row shows the caller's drawable. When it is false, the
            // icon argument is ignored and the Message vector is shown instead; both are tinted
            // with the primary colour.
            if (isIconTV){
                Image(
                    painter = painterIcon,
                    contentDescription = "World",
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .size(24.dp)
                        .weight(1f),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            } else {
                Image(
                    imageVector = vectorIcon,
                    contentDescription = "World",
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .size(24.dp)
                        .weight(1f),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }

        }
        Surface(
            modifier = Modifier
                .padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 18.dp, end = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // This weight takes all remaining width in the Row, pushing the arrow surface to the end
        // of the row.
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f)
                    .alpha(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

    }
}

/**
 * Draws a row like AddRowTV, but from a caller-supplied ImageVector, using inversePrimary for the
 * tint and text. The background switches between fixed LightGray and White depending on focus. It
 * has no key handling or clip, and its modifier chain sets no click action, so onClick is never
 * invoked from here.
 */
@Composable
fun ColumnScope.AddRowIconTV(
    icon: ImageVector,
    text: String,
    navHostController: NavHostController,
    height: Dp = 40.dp,
    onClick: () -> Unit
) {

    var isRowFocused by remember { mutableStateOf(false) }


    // Without a clip, the focus colour here fills a plain rectangle 61 dp high, below the 5 dp top
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp)
            .background(if (isRowFocused) Color.LightGray else Color.White)
            .height(61.dp)
            .onFocusChanged {
                isRowFocused = it.isFocused
            }
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){

        Surface(
            modifier = Modifier
                .padding(start = 20.dp),
            color = Color.Transparent
        ) {
            Image(
                imageVector = icon,
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inversePrimary)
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
                    .padding(start = 18.dp, end = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.inversePrimary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f)
                    .alpha(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inversePrimary)
            )
        }

    }
}

/**
 * Draws a single heading line in the given colour. The font size and weight come from
 * MaterialTheme's headlineLarge style.
 */
@Composable
fun ColumnScope.AddTextHelpTV(text: String, size: TextUnit, color: Color) {

    Text(
        text = text,
        color = color,
        style = MaterialTheme.typography.headlineLarge
    )
}
