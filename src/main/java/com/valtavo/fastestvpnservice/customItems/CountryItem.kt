/*
 * Renders one collapsible country entry in a server list: a header with flag, country name,
 * location count and an arrow, and below it, when expanded, one row per server of that country
 * with its ping and a favourite toggle. Click handlers only set state flags or write
 * serverInfoObj. The actual connection then runs in the next composition through
 * onServer.onServerSelected, followed by popping the back stack. A lambda that clears the flag is
 * passed to that call. Depending on stored preferences, a server tap instead saves a smart-connect
 * choice or sends the user to the subscription screen.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.onServer
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

/**
 * Top-level state shared by every CountryItem and ExpandableRow on screen. It holds only the most
 * recently tapped server. It is written by the row click handler and read when the connect flag is
 * seen during composition.
 */
var serverInfoObj = mutableStateOf(Server())

// show country item which includes all info related to server
@Composable
fun CountryItem(server: Server,navHostController: NavHostController,list:ArrayList<Server>?) {
    // A null or empty list renders nothing at all, so a country without servers has no header, no
    // divider and takes no space.
    if (list != null && list.isNotEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(bottom = 1.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val context = LocalContext.current
            val totalServers = rememberSaveable { mutableStateOf(server.totalServers) }
            // rememberSaveable keeps the expanded state across configuration changes. Each country
            // starts collapsed.
            val isExpand = rememberSaveable { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            // viewModel() returns the HomeViewModel already held by the current
            // ViewModelStoreOwner if there is one. The factory, with this context and scope, runs
            // only when none exists yet.
            val viewModel: HomeViewModel = viewModel(
                factory = viewModelFactory {
                    initializer { HomeViewModel(context,scope) }
                }
            )
            val isServerClicked = remember { mutableStateOf(false) }
            // When this flag is true, the header's own server is selected during composition and
            // the screen pops back. The lambda passed in is what sets the flag back to false.
            if (isServerClicked.value) {
                Log.d(
                    "ServerCallbacks",
                    "isServerClicked " + isServerClicked.value
                )
                onServer.onServerSelected(
                    context,
                    viewModel,
                    { isServerClicked.value = false  },
                    true,
                    server
                )
                navHostController.popBackStack()
            }

            val isServerServerClicked = remember { mutableStateOf(false) }
            // Same flow as the flag above, kept in a separate state object, and also using the
            // header's server.
            if (isServerServerClicked.value) {
                Log.d(
                    "ServerCallbacks",
                    "isServerClicked " + isServerServerClicked.value
                )
                onServer.onServerSelected(
                    context,
                    viewModel,
                    { isServerServerClicked.value = false  },
                    true,
                    server
                )
                navHostController.popBackStack()
            }
            // The flag is looked up from the server's iso code. A result of 0 is treated as no
            // flag: the header then shows none of its content and the bottom border is skipped,
            // but the empty header can still toggle expansion.
            val logo = Utils.getDrawable(context, server.iso)
            Column {
                val  interactionSource = remember { MutableInteractionSource() }
                // The whole header area toggles expansion. indication = null removes the ripple.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                        .background(Color.Transparent)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            isExpand.value = !isExpand.value
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // start icon
                    Log.d("test_server_flag",server.country +" "+logo)
                    // Everything in the header, including the arrow, is drawn only when a flag
                    // resource was found.
                    if (logo != 0) {
                        Icon(
                            painter = painterResource(id = logo),
                            contentDescription = "Server Logo",
                            modifier = Modifier
                                .padding(bottom = 15.dp)
                                .size(24.dp)
                                .clip(CircleShape)
                                .border(1.dp, colorResource(id = R.color.gray_opac_04), CircleShape)
                                .paint(
                                    painterResource(id = logo),
                                    contentScale = ContentScale.FillBounds
                                )
                                .align(Alignment.CenterStart),
                            tint = Color.Unspecified
                        )
                        // country name
                        Surface(modifier = Modifier
                            .padding(start = 40.dp,end=110.dp, bottom = 15.dp)
                            .align(Alignment.CenterStart)
                            .background(Color.Transparent),
                            color = Color.Transparent) {
                            // The Surface's end padding of 110dp keeps the name clear of the
                            // location count and arrow. Long names are cut to one line with an
                            // ellipsis.
                            Text(
                                text = server.country ?: "",
                                modifier = Modifier
                                    .align(Alignment.CenterStart),
                                color = MaterialTheme.colorScheme.primary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelMedium)
                        }

                        // server count
                        val totalLocation = "${list?.size ?: ""} ${context.getString(R.string.locations)}"
                        // The count shown is the size of the passed list, not server.totalServers.
                        // For example, a list of 3 servers gives "3 " followed by the localized
                        // locations string.
                        Text(
                            text = totalLocation,
                            modifier = Modifier
                                .padding(end = 50.dp, bottom = 15.dp)
                                .align(Alignment.CenterEnd)
                                .alpha(0.4f),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodySmall)

                        // end icon
                        val  interactionSource = remember { MutableInteractionSource() }
                        // The arrow image reflects the expansion state: dragarrow3x when open,
                        // downarrow3x when closed.
                        val rotate =
                            if (isExpand.value) painterResource(R.drawable.dragarrow3x) else painterResource(
                                R.drawable.downarrow3x
                            )
                        // The arrow has its own no-ripple click handler that toggles the same
                        // isExpand state as the header.
                        Icon(
                            painter = rotate,
                            contentDescription = "Server Logo",
                            modifier = Modifier
                                .padding(end = 4.dp, bottom = 15.dp)
                                .size(12.dp, 7.dp)
                                .align(Alignment.CenterEnd)
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    isExpand.value = !isExpand.value
                                },
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                // expand items
                if (isExpand.value) {
                    // Sorting needs at least two entries, so single-server lists are left as they
                    // are.
                    if (list.size > 1)
                    {
                        // This sorts the caller's ArrayList in place, on every composition while
                        // expanded. The order is plain string order with null names first, so
                        // "Berlin 10" comes before "Berlin 2".
                        list.sortBy { it.server_name } // sorting using server_name property
                    }
                    // ExpandableRow is a ColumnScope extension, so it must be called inside this
                    // Column.
                    ExpandableRow(server = list,navHostController = navHostController)
                }
            }
            // border bottom
            if (logo != 0) {
                // A 1dp divider is drawn at the bottom of the Box, but only when a flag was found.
                Surface(modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                    color = colorResource(R.color.gray_icon)
                ) {

                }
            }
        }
    }
}

/**
 * Lists a country's servers, each with name, ping and favourite button, followed by a divider.
 * Tapping a row applies one of three outcomes: a smart-connect change, a connection, or a
 * subscription redirect. The chosen outcome depends on the stored product and toChangeServer.
 */
@Composable
fun ColumnScope.ExpandableRow(server: ArrayList<Server>,navHostController: NavHostController) {
    val context = LocalContext.current
    // The preference helper is created anew on each composition and is used both to read the
    // product and, in click handlers, to save servers.
    val preferenceHelper = BasePreferenceHelper(context)
    val scope = rememberCoroutineScope()
    val viewModel: HomeViewModel = viewModel(
        factory = viewModelFactory {
            initializer { HomeViewModel(context,scope) }
        }
    )
    // One flag serves every row. Which server to connect to is carried separately in
    // serverInfoObj.
    val isServerClicked= remember { mutableStateOf(false) }
    // free accounts are sent to the subscription screen instead of connecting
    var subscription= false
    // If the stored product or its identifier is null, subscription stays false and the user is
    // handled as a paying one.
    preferenceHelper.getProduct()?.identifier?.let {
        subscription = it == AppEnum.FREE.key
    }
    Column(
        modifier = Modifier
            .padding(start = 40.dp, top = 2.dp, end = 26.dp, bottom = 28.dp)
            .background(Color.Transparent),
    ) {
        // list items
        server.forEach { itemText ->
            val server_fav = rememberSaveable { mutableStateOf(itemText.isFavourited) }
            // The favourite icon is chosen from itemText.isFavourited, not from server_fav.
            // server_fav is only flipped locally by the button.
            val server_is_fav = itemText.isFavourited==true // checking if selected server is fav
            Log.d("test-server_fav_d",itemText.server_name +" "+itemText.ping +" "+server_fav.value)
            // This check sits inside the loop and reads serverInfoObj rather than itemText,
            // because any row's click sets the same shared flag.
            if (isServerClicked.value) {
                onServer.onServerSelected(
                    context,
                    viewModel,
                    { isServerClicked.value = false },
                    true,
                    server = serverInfoObj.value
                )
                navHostController.popBackStack()
            }
            // Servers with a negative ping get neither a row nor a divider. For example, a server
            // with ping -1 is not listed at all.
            if (itemText.ping >= 0) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 15.dp)
                        .background(Color.Transparent)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {

                                    if(!subscription) {
                                        // When toChangeServer is set, the tap chooses a
                                        // smart-connect server instead of connecting. It stores
                                        // smartConnect[2] as the smart list choice and saves this
                                        // server, then returns without connecting.
                                        if (toChangeServer.value) {
                                            Log.d("test_change_Server", "true-Change")
                                            preferenceHelper.saveSmartList(smartConnect[2])
                                            preferenceHelper.setSmartServerObject(itemText)
                                            navHostController.popBackStack()
                                        } else {
                                            Log.d("test_change_Server", "false : Connect")
                                            // The tapped server is stored for the shared flag
                                            // handler, which performs the connection on the next
                                            // composition.
                                            serverInfoObj.value = itemText
                                            isServerClicked.value = true
                                        }
                                    }else{
                                        // For a free account, the tapped server is saved as the
                                        // subscription server. The Subscription screen's flag is
                                        // set before navigating to it.
                                        preferenceHelper.setSubscriptionServerObject(itemText)
                                        Screen.Subscription.setTrue(true)
                                        navHostController.navigate(Screen.Subscription.route)
                                    }
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // alpha 0.4f
                    Text(
                        text = itemText.server_name.toString(),
                        modifier = Modifier
                            .padding(start = 16.dp, bottom = 0.dp)
                            .align(Alignment.CenterVertically)
                            .alpha(0.4f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.labelMedium
                    )
                    // The weighted spacer takes the remaining width, pushing the ping and the
                    // favourite button to the row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = "${itemText.ping} ms",
                        modifier = Modifier
                            .padding(start = 0.dp, end = 30.dp)
                            .align(Alignment.CenterVertically),
                        color = colorResource(id = R.color.blue_text),
                        style = MaterialTheme.typography.displayMedium
                    )
                    // The button flips the local saved state, then passes the server to
                    // serverListViewModelSplash.favAndUnFav to change its favourite status.
                    IconButton(onClick = {
                        server_fav.value=!server_fav.value!!
                        serverListViewModelSplash.favAndUnFav(itemText) }, modifier = Modifier
                        .padding(end = 16.dp, bottom = 0.dp)
                        .size(25.dp)
                        .align(Alignment.CenterVertically)) {
                        // The filled icon is shown when the server is marked favourite and the
                        // outline icon otherwise. tint Unspecified keeps the drawable's own
                        // colours.
                        Icon(painter = if(server_is_fav) painterResource(R.drawable.fav_server3x) else painterResource(
                            R.drawable.unfav_server3x
                        ),
                            contentDescription = "Server Logo",
                            modifier = Modifier
                                .size(22.dp, 21.dp),
                            tint = Color.Unspecified
                        )
                    }
                }
                // for divider
                Surface(modifier = Modifier
                    .padding(top = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f),
                    color = colorResource(R.color.gray_icon)
                ) {

                }
            }
        }

    }
}
