/*
 * Builds the app's opening screen in Jetpack Compose: a themed full-screen background, a world map
 * with a line graphic over it, a title with three lines of tagline text, and two buttons that lead
 * to login or sign-up. Two composables draw this screen in different ways. Start stacks weighted
 * columns inside a Box and draws the line image last, over everything, at the full screen size.
 * Started places the map and the text-and-buttons block in a ConstraintLayout and reads its text
 * from string resources. In both, each button pops the current back-stack entry and then
 * navigates, so the next screen takes this entry's place instead of stacking on top of it.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

/**
 * Splits a bottom-arranged column by weights 2:1:1 between the map, the tagline block and the
 * button row, then draws the line graphic as the Box's last child so it sits above them. The
 * tagline text is written inline as English literals; only the button labels come from string
 * resources.
 */
@Composable
fun Start(navHostController: NavHostController){

    // The background drawable is chosen from isDarkTheme.value each time this runs: bgapp_dark in
    // dark mode, otherwise bg_img3. FillBounds stretches it to the whole area without keeping its
    // aspect ratio.
    val bgModifier = Modifier
        .fillMaxSize()
        .paint(
            painterResource(if (isDarkTheme.value) R.drawable.bgapp_dark else R.drawable.bg_img3),
            contentScale = ContentScale.FillBounds
        )

    // screenWidthDp and screenHeightDp give the whole screen's size from the configuration in dp,
    // not this composable's measured size. They set the map's width and the overlay image's size
    // below.
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // BottomCenter places children that are smaller than the Box. The line Image at the end is
    // given the full screen width and height, so it spans the Box and its own TopCenter alignment
    // decides where the graphic lands.
    Box(
        modifier = bgModifier,
        contentAlignment = Alignment.BottomCenter,
    )
    {

        // The three children use weight, so they share all the height and Arrangement.Bottom has
        // no room to act. For example, an 800dp-tall column gives about 400, 200 and 200dp, and
        // each child's padding is taken from inside its share.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // FVPN Map Starts
            Column( // Top Column
                modifier = Modifier
                    .padding(
                        bottom = 20.dp,
                    )
                    .weight(2f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                //Map Image
                Image(
                    painter = painterResource(R.drawable.map2),
                    contentDescription = "FastestVPN Map",
                    modifier = Modifier
                        .background(Color.Transparent)
                        .width(screenWidth),
                    alignment = Alignment.TopCenter,
                )


            }
            // FVPN TextBox Starts
            Column( // Middle Column
                modifier = Modifier
                    .padding(
                        bottom = 20.dp,
                    )
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                //TextBox Labels
                Text(
                    text = "Secure. Fast. Stable.",
                    modifier = Modifier.padding(
                        bottom = 25.dp,
                    ),
                    color = colorResource(R.color.white),
                    style = MaterialTheme.typography.titleLarge,
                )

                // The three description lines use the custom labelSmall style at alpha 0.8, so
                // they look dimmer than the white titleLarge heading above them.
                Text(
                    text = "Top-notch security, blazing speed,",
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                        )
                        .alpha(0.8f),
                    style = MaterialTheme.typography.getCustomTypography().labelSmall,
                )

                Text(
                    text = "Unwavering stability. Your digital world,",
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                        )
                        .alpha(0.8f),
                    style = MaterialTheme.typography.getCustomTypography().labelSmall,
                )

                Text(
                    text = "Protected.",
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                        )
                        .alpha(0.8f),
                    style = MaterialTheme.typography.getCustomTypography().labelSmall,
                )

            }
            // FVPN TextBox Ends
            // FVPN Button Row Starts
            Row(
                modifier = Modifier
                    .padding(
                        bottom = 25.dp,
                    )
                    .weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            )
            {
                // Both buttons use weight(1f), so they split the row width equally. The outer
                // padding is 15dp, and the inner padding is 5dp on each button, which leaves a
                // 10dp gap between them. The click pops the current entry first and then
                // navigates. If the order were reversed, the pop would remove the Login
                // destination that had just been pushed.
                Button(
                    modifier = Modifier
                        .padding(
                            start = 15.dp,
                            top = 15.dp,
                            end = 5.dp,
                            bottom = 15.dp
                        )
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(60.dp),
                    onClick = {
                        Log.d("test_button", "onClick Send Code")

                        navHostController.popBackStack() // To remove Stack
                        navHostController.navigate(Screen.Login.route)

                    },
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                        contentColor = MaterialTheme.colorScheme.primaryContainer
                    ),
                    content = { Text(stringResource(R.string.button_login)) }
                )
                // This is the outlined counterpart of the login button: a transparent container
                // with a 2dp white border and white text, set against the filled login button. It
                // follows the same pop-then-navigate order, here to Screen.SignUp.route.
                Button(
                    modifier = Modifier
                        .padding(
                            start = 5.dp,
                            top = 15.dp,
                            end = 15.dp,
                            bottom = 15.dp
                        )
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(60.dp),
                    onClick = {
                        Log.d("test_button", "onClick Send Code")

                        navHostController.popBackStack() // To remove Stack
                        navHostController.navigate(Screen.SignUp.route)

                    },
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.transparent),
                        contentColor = colorResource(R.color.white)
                    ),
                    border = BorderStroke(2.dp, colorResource(R.color.white)),
                    content = { Text(stringResource(R.string.button_signup)) }
                )
            }
        }// Column Ends FVPN Map TextBox and Buttons
        // FVPN Lines Image
        Image(
            painter = painterResource(R.drawable.lines_fvpn3x),
            contentDescription = "FastestVPN Lines",
            modifier = Modifier
                .background(Color.Transparent)
                .width(screenWidth)
                .height(screenHeight)
                .padding(
                    start = 27.dp,
                    top = 123.dp,
                    end = 27.dp
                ),
            alignment = Alignment.TopCenter,
        )
        // Lines Image Ends

    }
}

/**
 * Draws the same screen with a ConstraintLayout. The map Box sits at the top, and the
 * text-and-buttons Box is tied beneath it. All tagline text is read through context.getString, so
 * it follows the app's string resources. The Column applies windowInsetsPadding after the
 * background paint in the modifier chain. The background therefore still covers the whole screen,
 * including behind the system bars, while the content is kept clear of them.
 */
@Composable
fun Started(navHostController: NavHostController) {

    val bgModifier = Modifier
        .fillMaxSize()
        .paint(
            painterResource(if (isDarkTheme.value) R.drawable.bgapp_dark else R.drawable.bg_img3),
            contentScale = ContentScale.FillBounds
        )

    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    // This works out to one third of the screen height. For example, 900dp - 900dp / 1.5 = 900 -
    // 600 = 300dp.
    val mapSlice = screenHeight - screenHeight / 1.5f

    Column(
        modifier = bgModifier
            .windowInsetsPadding(WindowInsets.systemBars),
    )
    {
        // The context taken here is the one later used by context.getString for every label and
        // button text in this function.
        val context = LocalContext.current
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                context.resources.getColor(R.color.gradientblues),
                context.resources.getColor(R.color.gradientbluee)
            )
        )

        val gradient = listOf(
            colorResource(R.color.gradientblues),
            colorResource(R.color.gradientbluee),
        )
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            gradient.map { it.toArgb() }.toIntArray()
        )

        // Finding the Activity for setting the system bar colors
        val view = LocalView.current
        // The Activity is reached through the hosting view's context so that its window's system
        // bar colors can be set.
        val activity = view.context as Activity
        // This runs as part of composition, so it runs again on every recomposition. Together with
        // the transparent navigation bar set below and the insets padding above, it lets the
        // painted background show through behind both bars.
        activity.window.statusBarColor = Color.Transparent.toArgb()

        activity.window.navigationBarColor = Color.Transparent.toArgb()

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        ) {
            // createRefs is destructured into two references, one for each constrained Box below.
            val (FVPNMap, FVPNBox) = createRefs() // 2 fields of contraintlayout

            // FVPN MAP
            Box(
                modifier = Modifier
                    .constrainAs(FVPNMap) {
                        // Linking both start and end to the parent centres the map horizontally.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        // The map's bottom is tied to FVPNBox's bottom with a 20dp margin, while
                        // FVPNBox's top is tied back to the map's bottom. The two boxes' vertical
                        // positions therefore depend on each other, and editing either constraint
                        // block moves both.
                        bottom.linkTo(FVPNBox.bottom, 20.dp)
                    }
                    .background(Color.Transparent),
                contentAlignment = Alignment.TopStart
            )
            {
                //Map Image
                Image(
                    painter = painterResource(R.drawable.map2),
                    contentDescription = "FastestVPN Map",
                    modifier = Modifier
                        .background(Color.Transparent)
                        .padding(
                            vertical = 0.dp
                        )
                        .fillMaxSize(),
                    contentScale = ContentScale.FillBounds,
                )

                //Lines Image
                Image(
                    painter = painterResource(R.drawable.lines_fvpn3x),
                    contentDescription = "FastestVPN Lines",
                    modifier = Modifier
                        .background(Color.Transparent)
                        .fillMaxSize()
                        .padding(
                            start = 27.dp,
                            top = 70.dp,
                            end = 27.dp,
                            bottom = 80.dp,

                            ),
                    contentScale = ContentScale.FillBounds,
                )
            }

            // FVPN Box
            Box(
                modifier = Modifier

                    .constrainAs(FVPNBox) {
                        // The text box is centred between the parent's edges, and its top starts
                        // directly at the map's bottom edge.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(FVPNMap.bottom)
                    }
                    .background(Color.Transparent),
                contentAlignment = Alignment.TopStart
            )
            {
                // This outer Column wraps the middle column. Its Center arrangement and zero top
                // padding only matter if the Box gives it more height than its content needs.
                Column(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .padding(
                            top = 0.dp
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    // The heading, the three tagline lines, the button row and a trailing spacer
                    // are stacked top-down and centred horizontally.
                    Column( // Middle Column
                        modifier = Modifier
                            .padding(
                                top = 0.dp,
                            )
                            .background(Color.Transparent),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    )
                    {
                        //TextBox Labels
                        Text(
                            text = context.getString(R.string.secure_fast),
                            modifier = Modifier.padding(
                                bottom = 15.dp,
                            ),
                            color = colorResource(R.color.white),
                            lineHeight = 30.sp,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.titleLarge,
                        )

                        // The tagline lines use alpha 0.8 and the custom labelSmall style to sit
                        // below the heading visually. They set no maxLines, so Ellipsis only
                        // truncates if the height available to them runs out; otherwise long
                        // translations wrap.
                        Text(
                            text = context.getString(R.string.started_text_1),
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                )
                                .alpha(0.8f),
                            style = MaterialTheme.typography.getCustomTypography().labelSmall,
                            overflow = TextOverflow.Ellipsis,
                        )

                        Text(
                            text = context.getString(R.string.started_text_2),
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                )
                                .alpha(0.8f),
                            style = MaterialTheme.typography.getCustomTypography().labelSmall,
                            overflow = TextOverflow.Ellipsis,
                        )

                        Text(
                            text = context.getString(R.string.started_text_3),
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                )
                                .alpha(0.8f),
                            style = MaterialTheme.typography.getCustomTypography().labelSmall,
                            overflow = TextOverflow.Ellipsis,
                        )

                        // FVPN Button Row Starts
                        Row(

                            modifier = Modifier
                                .padding(
                                    top = 10.dp
                                )
                                .background(Color.Transparent),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Bottom
                        )
                        {
                            // The weights and padding match Start's buttons: equal halves, 15dp
                            // outer edges and a 10dp gap between the buttons. The label is limited
                            // to one line with an ellipsis, so a long translated label is cut
                            // short instead of wrapping inside the fixed 60dp height. The click
                            // drops this entry from the back stack before pushing
                            // Screen.Login.route.
                            Button(
                                modifier = Modifier
                                    .padding(
                                        start = 15.dp,
                                        top = 15.dp,
                                        end = 5.dp,
                                        bottom = 15.dp
                                    )
                                    .background(colorResource(R.color.transparent))
                                    .weight(1f)
                                    .height(60.dp),
                                onClick = {
                                    Log.d("test_button", "onClick Login")
                                    navHostController.popBackStack() // To remove Stack
                                    navHostController.navigate(Screen.Login.route)
                                },
                                shape = RoundedCornerShape(15.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                                    contentColor = MaterialTheme.colorScheme.primaryContainer
                                ),
                                content = {
                                    Text(
                                        context.getString(R.string.button_login),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            )
                            // The outlined sign-up button uses a transparent container with a 2dp
                            // white border. It follows the same one-line bold label rules and the
                            // same pop-then-navigate order, here to Screen.SignUp.route.
                            Button(
                                modifier = Modifier
                                    .padding(
                                        start = 5.dp,
                                        top = 15.dp,
                                        end = 15.dp,
                                        bottom = 15.dp
                                    )
                                    .background(colorResource(R.color.transparent))
                                    .weight(1f)
                                    .height(60.dp),
                                onClick = {
                                    Log.d("test_button", "onClick SignUp")
                                    navHostController.popBackStack() // To remove Stack
                                    navHostController.navigate(Screen.SignUp.route)
                                },
                                shape = RoundedCornerShape(15.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = colorResource(R.color.transparent),
                                    contentColor = colorResource(R.color.white)
                                ),
                                border = BorderStroke(2.dp, colorResource(R.color.white)),
                                content = {
                                    Text(
                                        context.getString(R.string.button_signup),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            )
                        }
                        // Adds 10dp of space under the button row, inside the box, before the
                        // layout ends.
                        Spacer(Modifier.height(10.dp))


                    }// Column Ends FVPN TextBox and Buttons
                }
            }

        }
    }
}

@PreviewScreenSizes
@Composable
fun StartedPreview(){
    Started(rememberNavController())
}

/**
 * This preview is named for the dark theme and draws a background behind Started. It calls the
 * same Started as the preview above, with its own fresh NavController.
 */
@Preview (name = "Dark Theme Preview", showBackground = true)
@Composable
fun StartedPreviewDark(){
    Started(rememberNavController())
}
