/*
 * Four composables draw one server row each for server lists: a round flag icon, the name, a ping
 * label, a favourite button and a thin divider. A tap takes one of three routes. Free-plan users
 * get the server stored as the subscription server and are sent to the subscription screen. A
 * smart-connect pick saves the server through the preference helper. Otherwise a remembered click
 * flag is set, and the next composition calls onServer.onServerSelected with a callback that
 * clears the flag, then pops the back stack. The three items that take pingMs draw nothing when it
 * is negative.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.onServer
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

/* ────────────────────────── Standard Server Item ────────────────────────── */

@Composable
fun ServerItem(server: Server, navHostController: NavHostController, pingMs:Int=0) {

    // The local context feeds the preference helper, the flag drawable lookup and the
    // HomeViewModel initializer.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var isServerClicked by remember { mutableStateOf(false) }
    // The initializer lambda runs only when the current ViewModelStoreOwner holds no HomeViewModel
    // yet, so every row on a screen shares one instance built with the context and scope of
    // whichever row composed first.
    val viewModel: HomeViewModel = viewModel {
        HomeViewModel(
            context = context,
            scope = coroutineScope
        )
    }
    // The helper is not remembered, so a new BasePreferenceHelper is built on every recomposition
    // of the row.
    val helper = BasePreferenceHelper(context)
    // The remembered favourited state is seeded once from server.isFavourited and only flipped by
    // the favourite button; it does not choose the icon.
    var favourited by remember { mutableStateOf(server.isFavourited) }
    // This is recomputed from server.isFavourited on each composition, and it is the value that
    // picks the filled or empty heart below; a null flag counts as not favourited.
    val isServerFavourited = server.isFavourited == true
    Log.d("test-server_fav_d", "${favourited}")
    Log.d(
        "test_fav_lang",
        "favList SI = ${server.server_name} , ${server.isFavourited} , ${server.ping}"
    )
    // A negative ping hides the whole row, while the default of 0 still shows a row reading "0
    // ms".
    if (pingMs >= 0) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Selection happens during composition, not inside the click handler: the tap only sets
        // the flag, and the recomposition it triggers reaches this block. Until the reset lambda
        // passed to onServerSelected clears the flag, every recomposition that sees true repeats
        // both the call and the pop.
        if (isServerClicked) {
            Log.d("ServerCallbacks", "isServerClicked ${isServerClicked}")
            onServer.onServerSelected(
                context,
                viewModel,
                { isServerClicked = false },
                true,
                server
            )
            // After the selection is handed off, the list screen is closed by popping one entry
            // off the back stack.
            navHostController.popBackStack()

        }
        // Utils.getDrawable yields a resource id for the ISO code; 0 means no drawable was found,
        // and then the row keeps its padding but shows no logo, text, button or divider.
        val logoResId = Utils.getDrawable(context, server.iso)
        // The row counts as free only when the stored product's identifier equals the FREE key;
        // with no stored product the safe call yields null, so the row normally behaves as a paid
        // one.
        val isAppFree: Boolean = (helper.getProduct()?.identifier == AppEnum.FREE.key)
        // The remembered interaction source is paired with a null indication, so taps on the row
        // show no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .background(Color.Transparent)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // A paid user either fills the smart-connect slot or selects the server; a
                    // free user is always diverted to the subscription screen.
                    if (!isAppFree) {
                        // When toChangeServer is true, the list is choosing a smart-connect
                        // server. The row stores the third smartConnect entry and this server,
                        // then pops back without calling onServerSelected.
                        if (toChangeServer.value == true) {
                            helper.saveSmartList(smartConnect[2])
                            helper.setSmartServerObject(server)
                            navHostController.popBackStack()
                        } else {
                            // This only marks the click; the work runs in the isServerClicked
                            // block at the top of the Box on the next composition.
                            isServerClicked = true
                        }
                    } else {
                        // The tapped server is stored as the subscription server first, so the
                        // subscription screen opened next can read it back from preferences.
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }

                }
            ,
            contentAlignment = Alignment.CenterStart
        ) {
            // Every visible child of the clickable box sits behind this check, so a missing flag
            // drawable leaves an empty tappable strip.
            if (logoResId != 0) {
                // Server logo
                Icon(
                    painter = painterResource(id = logoResId),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 15.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.gray_opac_04),
                            shape = CircleShape
                        )
                        .paint(
                            painterResource(id = logoResId),
                            contentScale = ContentScale.FillBounds
                        )
                        .align(Alignment.CenterStart),
                    tint = Color.Unspecified
                )

                // Server name box
                Surface(
                    modifier = Modifier
                        .padding(start = 40.dp, end = 110.dp, bottom = 15.dp)
                        .align(Alignment.CenterStart)
                        .background(Color.Transparent),
                    color = Color.Transparent
                ) {
                    // toString() renders a null name as the literal text "null", unlike the
                    // favourite item, which falls back to an empty string.
                    Text(
                        text = server.server_name.toString(),
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = MaterialTheme.colorScheme.primary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

                // Ping text
                Text(
                    text = "$pingMs ms",
                    modifier = Modifier
                        .padding(end = 50.dp, bottom = 15.dp)
                        .align(Alignment.CenterEnd),
                    color = colorResource(R.color.blue_text),
                    style = MaterialTheme.typography.displayMedium
                )

                // Favorite toggle button
                IconButton(
                    onClick = {
                        favourited = !favourited!!
                        serverListViewModelSplash.favAndUnFav(server)
                    },
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 15.dp)
                        .size(25.dp)
                        .align(Alignment.CenterEnd)
                ) {
                    // The button's onClick flips the local favourited state (its !! throws if
                    // server.isFavourited is null) and passes the server to favAndUnFav. The heart
                    // drawn here follows isServerFavourited, so it changes only when a
                    // recomposition brings a server whose isFavourited differs.
                    Icon(
                        painter = if (isServerFavourited == true) {
                            painterResource(id = R.drawable.fav_server3x)
                        } else {
                            painterResource(id = R.drawable.unfav_server3x)
                        },
                        contentDescription = "Server Logo",
                        modifier = Modifier.size(width = 22.dp, height = 21.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
        // The divider shares the logo check and sits at the bottom of the outer Box, under the
        // 12dp-padded content.
        if (logoResId != 0) {
            // Bottom divider line
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(id = R.color.gray_icon)
            ) {}
        }
    }
  }
}

/* ────────────────────────── Favorite Server Item ────────────────────────── */

@Composable
fun FavoriteServerItem(server: Server, navHostController: NavHostController, pingMs: Int) {
    val context = LocalContext.current
    val helper = BasePreferenceHelper(context)
    val coroutineScope = rememberCoroutineScope()
    val viewModel: HomeViewModel = viewModel {
        HomeViewModel(
            context = context,
            scope = coroutineScope
        )
    }
    // As in ServerItem, this local toggle state is seeded once and never used to pick the heart
    // icon.
    var favourited by remember { mutableStateOf(server.isFavourited) }
    val isServerFavourited = server.isFavourited == true
    Log.d("test-server_fav_d", "${favourited}")
    var isFavServerClicked by remember { mutableStateOf(false) }
    // Here the click-flag block sits before the ping check and outside the Box, so a pending
    // selection still runs when pingMs is negative.
    if (isFavServerClicked) {
        Log.d("ServerCallbacks", "isServerClicked ${isFavServerClicked}")
        onServer.onServerSelected(
            context,
            viewModel,
            { isFavServerClicked = false },
            true,
            server
        )
        // Popping to the Home route with inclusive set to false removes every screen above Home
        // but keeps Home itself, unlike the single pop used by the other items.
        navHostController.popBackStack(BottomBarScreen.Home.route, false)
    }
    if (pingMs >= 0) {


    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val logoResId = Utils.getDrawable(context, server.iso)
        val isAppFree: Boolean = (helper.getProduct()?.identifier == AppEnum.FREE.key)
        val interactionSource = remember { MutableInteractionSource() }

        // Unlike ServerItem, this click handler has no toChangeServer branch: a paid tap always
        // goes through onServerSelected, even while a smart-connect server is being chosen.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp, end = 7.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                if (!isAppFree) {
                    isFavServerClicked = true
                } else {
                    helper.setSubscriptionServerObject(server)
                    Screen.Subscription.setTrue(true)
                    navHostController.navigate(Screen.Subscription.route)
                }
            }, contentAlignment = Alignment.TopStart) {
            // The logo has no align modifier here, so it takes the Box's TopStart alignment, while
            // the name, ping and button align explicitly.
            if (logoResId != 0) {
                // Server logo
                Icon(
                    painter = painterResource(id = logoResId),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.gray_opac_04),
                            shape = CircleShape
                        )
                        .paint(
                            painterResource(id = logoResId),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )

                // Server name
                Surface(
                    modifier = Modifier
                        .padding(start = 40.dp, end = 110.dp, bottom = 15.dp)
                        .align(Alignment.CenterStart)
                        .background(Color.Transparent),
                    color = Color.Transparent
                ) {
                    // A null name shows as an empty string.
                    Text(
                        text = server.server_name ?: "",
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = MaterialTheme.colorScheme.primary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

                // Ping text
                Text(
                    text = "$pingMs ms",
                    modifier = Modifier
                        .padding(end = 50.dp, bottom = 15.dp)
                        .align(Alignment.CenterEnd),
                    color = colorResource(R.color.blue_text),
                    style = MaterialTheme.typography.displayMedium
                )

                // Favorite toggle button
                IconButton(
                    onClick = {
                        favourited = !favourited!!
                        serverListViewModelSplash.favAndUnFav(server)
                    },
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 15.dp)
                        .size(25.dp)
                        .align(Alignment.CenterEnd)
                ) {
                    Icon(
                        painter = if (isServerFavourited == true) {
                            painterResource(id = R.drawable.fav_server3x)
                        } else {
                            painterResource(id = R.drawable.unfav_server3x)
                        },
                        contentDescription = "Server Logo",
                        modifier = Modifier.size(width = 22.dp, height = 21.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
        if (logoResId != 0) {
            // Bottom divider line
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(id = R.color.gray_icon)
            ) {}
        }
    }
  }
}

/* ───────────────────────── Search Server Item ───────────────────────────── */

@Composable
fun ServerSearchItem(
    server: Server,
    navHostController: NavHostController,
    color: Color = Color.White,
    textColor: Color = MaterialTheme.colorScheme.primary,
    enabled: Boolean = true,
    pingMs: Int,
    onServerDisable: () -> Unit,
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val helper = BasePreferenceHelper(context)
    val viewModel: HomeViewModel = viewModel {
        HomeViewModel(
            context = context,
            scope = coroutineScope
        )
    }
    var isSearchServerClicked by remember { mutableStateOf(false) }
    var favourited by remember { mutableStateOf(server.isFavourited) }
    val isServerFavourited = server.isFavourited == true
    Log.d("test-server_fav_d", "${favourited}")
    if (isSearchServerClicked) {
        Log.d("ServerCallbacks", "isServerClicked ${isSearchServerClicked}")
        onServer.onServerSelected(
            context,
            viewModel,
            { isSearchServerClicked = false },
            true,
            server
        )
        navHostController.popBackStack()
    }
    if (pingMs >= 0) {



    // The search row is filled with onBackground rather than background, which sets search results
    // apart from the plain lists.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onBackground)
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val logoResId = Utils.getDrawable(context, server.iso)
        val isAppFree: Boolean = (helper.getProduct()?.identifier == AppEnum.FREE.key)
        val interactionSource = remember { MutableInteractionSource() }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    if (!isAppFree) {
                        if (toChangeServer.value == true) {
                            helper.saveSmartList(smartConnect[2])
                            helper.setSmartServerObject(server)
                            navHostController.popBackStack()
                        } else {
                            // true && enabled equals enabled. For example, with enabled = false
                            // the flag stays false, no selection runs, and the check below calls
                            // onServerDisable instead.
                            isSearchServerClicked = true && enabled
                        }
                        // This check runs after either branch, so a disabled row tapped while
                        // toChangeServer is true still saves the smart server and pops back, and
                        // then also calls onServerDisable.
                        if (!enabled) {
                            onServerDisable()
                        }

                    } else {
                        // Free users are diverted exactly as in ServerItem, and the enabled flag
                        // is not consulted on this path.
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            if (logoResId != 0) {
                // Server logo
                Icon(
                    painter = painterResource(id = logoResId),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.gray_opac_04),
                            shape = CircleShape
                        )
                        .paint(
                            painterResource(id = logoResId),
                            contentScale = ContentScale.FillBounds
                        )
                        .align(Alignment.CenterStart),
                    tint = Color.Unspecified
                )

                // Server name
                Surface(
                    modifier = Modifier
                        .padding(start = 40.dp, end = 110.dp, bottom = 15.dp)
                        .align(Alignment.CenterStart)
                        .background(Color.Transparent),
                    color = Color.Transparent
                ) {
                    // Surface's content lambda has no receiver, so this is the BoxScope of the
                    // enclosing clickable Box. It is handed, with textColor, to
                    // ServerItemSearchServerName, which draws the name.
                    ServerItemSearchServerName(server, this, textColor)
                }

                // Ping text
                Text(
                    text = "$pingMs ms",
                    modifier = Modifier
                        .padding(end = 50.dp, bottom = 15.dp)
                        .align(Alignment.CenterEnd),
                    color = colorResource(R.color.blue_text),
                    style = MaterialTheme.typography.displayMedium
                )

                // Favorite toggle button
                IconButton(
                    onClick = {
                        favourited = !favourited!!
                        serverListViewModelSplash.favAndUnFav(server)
                    },
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 15.dp)
                        .size(25.dp)
                        .align(Alignment.CenterEnd)
                ) {
                    Icon(
                        painter = if (isServerFavourited == true) {
                            painterResource(id = R.drawable.fav_server3x)
                        } else {
                            painterResource(id = R.drawable.unfav_server3x)
                        },
                        contentDescription = "Server Logo",
                        modifier = Modifier.size(width = 22.dp, height = 21.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
        if (logoResId != 0) {
            // Bottom divider line
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(id = R.color.gray_icon)
            ) {}
        }
    }
  }
}

/* ─────────────────────── Specific Server Item ───────────────────────────── */

@Composable
fun ServerSpecificItem(
    server: Server,
    navHostController: NavHostController,
    onServerDisable: () -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val helper = BasePreferenceHelper(context)
    var isServerClicked by remember { mutableStateOf(false) }

    // This item takes no ping, so it has no hiding gate and always draws its row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val logoResId = Utils.getDrawable(context, server.iso)
        val isAppFree: Boolean = (helper.getProduct()?.identifier == AppEnum.FREE.key)
        val interactionSource = remember { MutableInteractionSource() }

        // A Row replaces the Box used above: the logo and name flow left to right, and the name is
        // offset by its own 16dp start padding, not by a fixed 40dp inset.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // For paid users every tap stores the third smartConnect entry and this server
                    // as the smart-connect choice, then calls onServerDisable. This item never
                    // calls onServerSelected or pops the back stack itself.
                    if (!isAppFree) {
                        helper.saveSmartList(smartConnect[2])
                        helper.setSmartServerObject(server)
                        onServerDisable()
                    } else {
                        // Free users take the same subscription path as the other rows.
                        helper.setSubscriptionServerObject(server)
                        Screen.Subscription.setTrue(true)
                        navHostController.navigate(Screen.Subscription.route)
                    }
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            if (logoResId != 0) {
                // Server logo
                Icon(
                    painter = painterResource(id = logoResId),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.gray_opac_04),
                            shape = CircleShape
                        )
                        .paint(
                            painterResource(id = logoResId),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )

                // Server name
                server.server_name?.let {
                    // The name is only drawn when server_name is non-null; otherwise the row shows
                    // just the logo.
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(start = 16.dp, bottom = 18.dp)
                            .align(Alignment.CenterVertically),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
        // The divider again depends on the flag drawable being found, so rows without a logo have
        // no separator.
        if (logoResId != 0) {
            // Bottom divider line
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(id = R.color.gray_icon)
            ) {}
        }
    }
}
