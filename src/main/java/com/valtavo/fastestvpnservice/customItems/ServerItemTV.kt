/*
 * Draws the TV server entries: a 160 dp card for the main grid, a matching card for the favourites
 * grid, a flat row for search results, and a one-shot Lottie star shown after a long press. Each
 * entry reads the stored product through BasePreferenceHelper and ignores taps from free accounts.
 * A paid tap on the search row, or on the grid card while toChangeServer is set, stores the server
 * as the smart-connect choice and pops the back stack. Otherwise the cards raise a local flag, and
 * the next composition hands the server to onServerTV.onServerSelected with a HomeViewModel and
 * then navigates back. Both cards share one MutableInteractionSource between clickable and a
 * LaunchedEffect collector, and they show FavStarAnimation while a long-press flag is set; the
 * animation's finish callback clears that flag. Focus changes recolour every entry through local
 * state.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.navigation.isFirstItemFocused
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostController1
import com.valtavo.fastestvpnservice.screensTV.ServerListTV
import com.valtavo.fastestvpnservice.screensTV.onServerTV
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Card for one server in the main TV grid. A paid tap either records the server as the
 * smart-connect choice (when toChangeServer is set) or starts a manual connection. Presses also
 * reach the long-press collector through the shared interaction source. ping is only displayed,
 * and its default of 0 shows as "0 ms".
 */
@Composable
fun ServerItemTV(
    server: Server,
    navHostController: NavHostController,
    ping: Int = 0,

    ) {


    val context = LocalContext.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // viewModel with an initializer builds HomeViewModel only when no instance is stored for the
    // current ViewModelStoreOwner. Later compositions reuse that instance, so the context and
    // scope passed in are those of the first composition.
    val homeViewModel: HomeViewModel = viewModel {
        HomeViewModel(
            context,
            coroutineScope
        )
    }
    // Built anew on every recomposition rather than remembered.
    val preferenceGetterSetterHelper = BasePreferenceHelper(context)
    //-------------------------FOR SERVER CLICK-------------------------
    val isServerClicked = remember {
        mutableStateOf(false)
    }
    //-------------------------FOR SERVER FAVOURITE-------------------------

    val favouritedState = remember {
        mutableStateOf(server.isFavourited)
    }
    val isServerFavorite = remember {
        mutableStateOf(server.isFavourited ?: false)
    }
    // Overwritten on every recomposition from server.isFavourited, with null counting as false.
    // The remembered initial value therefore only matters until this line runs, and anything
    // written into this state elsewhere is replaced by the server's value on the next
    // recomposition.
    isServerFavorite.value = server.isFavourited ?: false

    //-------------------------FOR ITEM LONG PRESS------------------------
    var isLongClick = remember { mutableStateOf(false) }
    // Holds the focus reported by onFocusChanged and drives both the border and the background
    // colour of the card face.
    var isItemFocused = remember { mutableStateOf(false) }


    // ---------------LONG PRESS LISTENER-------------------------------------
    val interactionSource = remember { MutableInteractionSource() }
    val viewConfiguration = LocalViewConfiguration.current
    // Keyed on the remembered interaction source, so the collector starts once and stays for the
    // card's lifetime. collectLatest cancels a still-running handler for the earlier interaction
    // as soon as the next one, such as the release after a press, arrives.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collectLatest(
            ServerItemTVLongPressToggleFavorite(viewConfiguration, server, isLongClick, isServerFavorite)
        )
    }

    Box(
        modifier = Modifier
            .size(160.dp)
            .padding(bottom = 0.dp),

        contentAlignment = Alignment.TopStart
    ) {

        // Resource id looked up from server.iso; a value of 0 leaves the card face empty. The
        // free-account check below compares the stored product identifier with AppEnum.FREE.key.
        // With no stored product, the null identifier only equals a null key, so such users are
        // treated as paid.
        val serverIcon = Utils.getDrawable(context, server.iso)
        /*
         Setting the free and paid servers
         */
        val isFreeAccount = preferenceGetterSetterHelper.getProduct()?.identifier.equals(
            AppEnum.FREE.key
        )

        //_______MANUAL SELECTION_________
        if (isServerClicked.value) {
            // Runs during composition once the click flag is set. The server goes to
            // onServerSelected with the shared HomeViewModel and a callback that clears the flag,
            // and then the grid screen is popped. Until that callback runs, each recomposition
            // enters this branch again.
            onServerTV.onServerSelected(
                context, homeViewModel, {
                    isServerClicked.value = false

                }, true, server
            )
            // Pops only the top entry, returning to whichever screen opened the grid.
            navHostController.popBackStack()
        }


        //_______________________SELECTED / NOT SELECTED SERVER ITEM___________________
        Row(
            modifier = Modifier
                .size(160.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Background-coloured 10 dp strip that acts as a gap before the card face; a matching
            // strip follows it.
            Surface(
                modifier = Modifier
                    .height(160.dp)
                    .width(10.dp)
                    .alpha(1f),
                color = MaterialTheme.colorScheme.background
            ) {
            }
            // The card face. Border and background are drawn beneath the content. onFocusChanged
            // sits before clickable so it sees the focus target that clickable adds. clickable
            // gets the shared interactionSource, so the long-press collector receives this card's
            // presses.
            Column(
                modifier = Modifier
                    .size(160.dp)
                    .border(
                        BorderStroke(
                            0.dp,
                            if (isItemFocused.value) {
                                // A 0 dp width is Dp.Hairline, which Compose draws as a one-pixel
                                // stroke. Its colour follows focus exactly like the background, so
                                // the edge matches the fill in both states.
                                MaterialTheme.colorScheme.inverseOnSurface
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            }
                        ), RoundedCornerShape(4.dp)
                    )
                    .background(
                        if (isItemFocused.value) {
                            MaterialTheme.colorScheme.inverseOnSurface
                        } else {
                            MaterialTheme.colorScheme.onBackground
                        },
                        RoundedCornerShape(4.dp)
                    )
                    .onFocusChanged {
                        isItemFocused.value = it.isFocused
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClick = {
                            if (!isFreeAccount && !isLongClick.value) {
                                // Reached only for paid accounts with no long-press flag set, so a
                                // tap while the star animation is still playing is ignored. In
                                // smart-connect edit mode the server is saved as the smart server,
                                // with the third smartConnect entry stored as the list option. The
                                // screen then closes, and nothing is connected from here.
                                if (toChangeServer.value) {
                                    preferenceGetterSetterHelper.saveSmartList(smartConnect[2])
                                    preferenceGetterSetterHelper.setSmartServerObject(server)
                                    navHostController.popBackStack()
                                } else {
                                    // Normal mode defers the connection to the next composition.
                                    // Example: paid account, no long press, toChangeServer false,
                                    // so the flag becomes true, recomposition runs
                                    // onServerSelected and then popBackStack.
                                    isServerClicked.value = true
                                }
                            }
                        }
                    ),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Without a flag resource, the star, flag, name and ping are all skipped.
                if (serverIcon != 0) {

                    Surface(
                        modifier = Modifier
                            .padding(top = 0.dp, end = 0.dp)
                            .size(40.dp)
                            .align(Alignment.End),
                        color = Color.Transparent
                    ) {
                        // While the long-press flag is set, the star animation plays in the 40 dp
                        // corner slot. Its finish callback clears the flag, which brings back the
                        // static star and re-enables taps.
                        if (isLongClick.value) {
                            FavStarAnimation(onAnimStop = {  isLongClick.value = false })
                        } else {
                            // Reflects isServerFavorite, which was resynced from the server
                            // earlier in this composition.
                            if (isServerFavorite.value){
                                Image(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(10.dp),
                                    painter = painterResource(id = R.drawable.fav_server3x),
                                    contentDescription = "Server Logo",
                                    contentScale = ContentScale.Fit,
                                )
                            }
                        }


                    }
                    // The flag is drawn twice: once as the icon's painter and again by paint with
                    // FillBounds. Because clip comes first, the painted copy is stretched across
                    // the full 44 dp circle and cut to it.
                    Icon(
                        painter = painterResource(id = serverIcon),
                        contentDescription = "Server Logo",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .padding(top = 0.dp)
                            .size(44.dp)
                            .clip(CircleShape)
                            .align(Alignment.CenterHorizontally)
                            .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                            .paint(
                                painter = painterResource(id = serverIcon),
                                contentScale = ContentScale.FillBounds
                            ),

                        )

                    // toString turns a null server_name into the literal text "null".
                    Text(
                        text = server.server_name.toString(),

                        modifier = Modifier
                            .padding(start = 10.dp, top = 8.dp, end = 10.dp)
                            .align(Alignment.CenterHorizontally),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium.copy(textAlign = TextAlign.Center)
                    )

                    // Shows the ping argument exactly as passed in, with no lookup of its own.
                    Text(
                        text = "$ping ms",
                        modifier = Modifier
                            .padding(top = 8.dp, end = 0.dp)
                            .align(Alignment.CenterHorizontally)
                            .alpha(1f),
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.displayMedium.copy(textAlign = TextAlign.Center)
                    )


                }
            }
            Surface(
                modifier = Modifier
                    .width(10.dp)
                    .height(160.dp)
                    .alpha(1f),
                color = MaterialTheme.colorScheme.background
            ) {
            }

        }


    }


}

/**
 * Plays the raw favstar Lottie once and then reports completion. animateLottieCompositionAsState
 * runs one iteration by default, so progress rises from 0 to 1. While the composition is still
 * loading, progress stays at 0 and LottieAnimation receives a null composition. Reaching exactly
 * 1f drops the animation and calls onAnimStop from composition, which both cards use to clear
 * their long-press flag.
 */
@Composable
fun FavStarAnimation(onAnimStop: () -> Unit) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.favstar))
    val progress by animateLottieCompositionAsState(composition)

    when {
        progress < 1f -> {
            LottieAnimation(
                modifier = Modifier.fillMaxSize(),
                composition = composition,
                progress = progress,
                contentScale = ContentScale.FillBounds
            )
        }

        progress == 1f -> {
            // Animation has completed
            onAnimStop()
        }
    }

}

/**
 * Flat list row for search results. Focus on the inner row recolours the whole box. A paid tap
 * always takes the smart-connect path and closes the screen, and this row has no long-press or
 * favourite handling.
 */
@Composable
fun SearchServerItemTV(
    server: Server,
    navHostController: NavHostController,
    ping: Int,
) {

    val context = LocalContext.current
    val preferenceGetterSetterHelper = BasePreferenceHelper(context)
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val homeViewModel: HomeViewModel = viewModel {
        HomeViewModel(
            context, coroutineScope
        )
    }
    val favouritedState = remember {
        mutableStateOf(server.isFavourited)
    }
    val areEqual = server.isFavourited == true

    // Logs the remembered favourite flag under the test-server_fav_d tag on every recomposition.
    Log.d("test-server_fav_d", favouritedState.value.toString())


    //-------------------------FOR SERVER CLICK-------------------------
    val isServerClicked = remember {
        mutableStateOf(false)
    }

    var isItemFocused = remember { mutableStateOf(false) }
    // The background is applied before padding, so the focus highlight also covers the 1 dp bottom
    // padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isItemFocused.value) {
                    MaterialTheme.colorScheme.inverseOnSurface
                } else {
                    Color.Transparent
                }
            )
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val serverIcon = Utils.getDrawable(context, server.iso)
        /*
         Setting the free and paid servers
         */
        val isFreeAccount = preferenceGetterSetterHelper.getProduct()?.identifier.equals(
            AppEnum.FREE.key
        )

        //_______________________SELECTED / NOT SELECTED SERVER ITEM___________________
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp, top = 12.dp, end = 7.dp
                )
                .onFocusChanged {
                    // Placed before clickable on the same Row, so it receives the focus of the
                    // row's clickable target; the parent Box then changes colour.
                    isItemFocused.value = it.isFocused
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        if (!isFreeAccount) {
                            // Same smart-connect store as the grid card: the third smartConnect
                            // entry, then the server object, then pop back. Free accounts get no
                            // response.
                            preferenceGetterSetterHelper.saveSmartList(smartConnect[2])
                            preferenceGetterSetterHelper.setSmartServerObject(server)
                            navHostController.popBackStack()
                        }
                    }
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // When no flag resource exists, both the icon and the name are skipped, leaving an
            // empty padded row.
            if (serverIcon != 0) {
                Icon(
                    painter = painterResource(id = serverIcon),
                    contentDescription = "Server Logo",
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                        .paint(
                            painter = painterResource(id = serverIcon),
                            contentScale = ContentScale.FillBounds
                        ),
                )
                // A null server_name shows no text here, unlike the cards, which print "null".
                server.server_name?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(
                                start = 16.dp, bottom = 18.dp
                            )
                            .align(Alignment.CenterVertically),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
        // 1 dp divider at 60% opacity along the bottom edge. It is drawn only for rows that have a
        // flag resource, so rows without an icon also have no separator.
        if (serverIcon != 0) {
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(id = R.color.gray_icon)
            ) {
            }
        }


    }


}

/**
 * Card for the favourites grid. A paid tap always connects, since there is no smart-connect
 * branch, and then returns to Home. Presses also feed the unfavourite collector through the shared
 * interaction source.
 */
@Composable
fun FavoriteServerItemTV(
    server: Server,
    navHostController: NavHostController,
    ping: Int,
    onServerUnfav: () -> Unit
) {
    val context = LocalContext.current
    var isItemFocusedFav = remember { mutableStateOf(false) }
    val preferenceGetterSetterHelper = BasePreferenceHelper(context)
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val homeViewModel: HomeViewModel = viewModel {
        HomeViewModel(
            context, coroutineScope
        )
    }

    // Shared by clickable and the collector below, so presses on this card reach
    // ServerItemTVFavoriteLongPressUnfavorite.
    val interactionSource = remember { MutableInteractionSource() }
    val viewConfiguration = LocalViewConfiguration.current
    var isLongClick = remember { mutableStateOf(false) }

    //___________FOR SERVER FAV OR UNFAV

    LaunchedEffect(interactionSource) {
        // Collector built from the view configuration, the server and the long-press flag.
        // collectLatest cancels a still-running handler when the next interaction arrives.
        interactionSource.interactions.collectLatest(
            ServerItemTVFavoriteLongPressUnfavorite(viewConfiguration, server, isLongClick)
        )
    }


    val favouritedState = remember {
        mutableStateOf(server.isFavourited)
    }
    // A null isFavourited counts as not favourite. The value is recomputed from the server on each
    // composition rather than held in mutable state.
    val areEqual = server.isFavourited == true

    //-------------------------FOR SERVER CLICK-------------------------
    val isFavServerClicked = remember {
        mutableStateOf(false)
    }

    // Runs in composition after a paid tap. It connects through onServerSelected, pops back to
    // Home while keeping Home on the stack (inclusive = false), and then raises isFirstItemPressed
    // and isFirstItemFocused. The callback passed to onServerSelected is what clears
    // isFavServerClicked; until it runs, each recomposition repeats these steps.
    if (isFavServerClicked.value) {

        onServerTV.onServerSelected(context, homeViewModel,
            {
                isFavServerClicked.value = false
            }, true, server
        )
        navHostController.popBackStack(
            BottomBarScreen.Home.route, inclusive = false
        )
        isFirstItemPressed.value = true
        isFirstItemFocused.value = true
    }

    Box(
        modifier = Modifier
            .size(160.dp)
            .padding(bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val serverIcon = Utils.getDrawable(context, server.iso)
        /*
         Setting the free and paid servers
         */
        val isFreeAccount = preferenceGetterSetterHelper.getProduct()?.identifier.equals(
            AppEnum.FREE.key
        )



        //_______________________SELECTED / NOT SELECTED SERVER ITEM___________________
        Row(
            modifier = Modifier
                .size(160.dp),

            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(160.dp)
                    .width(10.dp)
                    .alpha(1f),
                color = MaterialTheme.colorScheme.background
            ) {
            }

            // Same layout and modifier order as the grid card, except that its own flag,
            // isItemFocusedFav, drives the colours.
            Column(
                modifier = Modifier
                    .size(160.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp)
                    .border(
                        BorderStroke(
                            0.dp, if (isItemFocusedFav.value) {
                                MaterialTheme.colorScheme.inverseOnSurface
                            } else {
                                MaterialTheme.colorScheme.onBackground
                            }
                        ), RoundedCornerShape(4.dp)
                    )
                    .background(
                        if (isItemFocusedFav.value) {
                            MaterialTheme.colorScheme.inverseOnSurface
                        } else {
                            MaterialTheme.colorScheme.onBackground
                        }, RoundedCornerShape(4.dp)
                    )
                    .onFocusChanged {
                        isItemFocusedFav.value = it.isFocused
                    }

                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClick = {
                            if (!isFreeAccount && !isLongClick.value) {
                                // Ignored for free accounts and while the star animation from a
                                // long press is still running.
                                isFavServerClicked.value = true
                            }
                        }

                    ),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (serverIcon != 0) {

                    Surface(
                        modifier = Modifier
                            .padding(top = 0.dp, end = 0.dp)
                            .size(40.dp)
                            .align(Alignment.End),
                        color = Color.Transparent
                    ) {
                        // The animation replaces the static star until it finishes and clears
                        // isLongClick. After that, the static star depends only on areEqual,
                        // computed from the server at composition.
                        if (isLongClick.value) {
                            FavStarAnimation(onAnimStop = {
                                isLongClick.value = false
                            })
                        } else {
                            if (areEqual) {
                                Icon(
                                    modifier = Modifier
                                        .size(40.dp)
                                        .padding(10.dp)
                                        .align(Alignment.End),
                                    painter = painterResource(id = R.drawable.fav_server3x),
                                    contentDescription = "Server Logo",
                                    tint = Color.Unspecified,
                                )
                            }
                        }


                    }
                    Icon(
                        painter = painterResource(id = serverIcon),
                        contentDescription = "Server Logo",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .padding(top = 0.dp)
                            .size(44.dp)
                            .clip(CircleShape)
                            .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                            .paint(
                                painter = painterResource(id = serverIcon),
                                contentScale = ContentScale.FillBounds
                            )
                            .align(Alignment.CenterHorizontally),

                        )

                    // A null server_name prints as "null" here as well.
                    Text(
                        text = server.server_name.toString(),

                        modifier = Modifier
                            .padding(start = 10.dp, top = 8.dp, end = 10.dp)
                            .align(Alignment.CenterHorizontally),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium.copy(textAlign = TextAlign.Center)
                    )

                    Text(
                        text = "$ping ms",
                        modifier = Modifier.padding(
                            top = 8.dp, end = 0.dp
                        ).align(Alignment.CenterHorizontally).alpha(1f),
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.displayMedium.copy(textAlign = TextAlign.Center)
                    )


                }


            }
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .width(10.dp)
                    .height(160.dp)
                    .alpha(1f),
                color = MaterialTheme.colorScheme.background
            ) {
            }

        }


    }
}

/**
 * Renders ServerListTV with the module-level navHostController1 instead of a controller created
 * here.
 */
@Composable
fun ServerListTVPreview() {
    ServerListTV(navHostController1)
}
