/*
 * Renders the TV server-list screen: a title, a centred search field and, below it, either
 * horizontal rows of server categories or a single row of search results, picked by whether the
 * typed text is empty. On entry it creates the shared splash, server-list and search view models
 * when isSearchModelInitialized() reports they are missing, and it can show a snackbar once for
 * free accounts. Category rows read shared lists gated by enabled flags, favourites come from the
 * server-list view model's flow, and search results come from the search view model's LiveData
 * after a debounced getCountries call. Each row hands its item UI and content types to
 * ServerListTV helper functions, which are invoked with the row's LazyItemScope and the item
 * index.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.isSearchModelInitialized
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Main TV screen. The search text held in remembered state is the single switch between the
 * category view and the search view, so clearing the field brings the category rows back.
 */
@Composable
fun ServerListTV(navHostController: NavHostController) {
    val context = LocalContext.current
    var text by remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scaffoldState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // The helper is built anew on every recomposition, so isFreeAccount is re-read from
    // preferences each time; a missing product or identifier leaves it false.
    val preferenceHelper = BasePreferenceHelper(context)
    var isFreeAccount = false
    preferenceHelper.product?.identifier?.let {
        isFreeAccount = it == AppEnum.FREE.key
    }
    // The three view models are created only when the search model is not yet set, and they are
    // stored in shared properties that other screens read. The order matters: the server-list and
    // splash models must be assigned first, because the search model's constructor takes both.
    if (!isSearchModelInitialized()) {
        splashViewModelSplash = viewModel { SplashViewModel(context) }
        serverListViewModelSplash = viewModel { ServerListViewModel(context) }
        searchListViewModelSplash = viewModel {
            SearchListViewModel(context, serverListViewModelSplash, splashViewModelSplash)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ShowCustomSnackBar(scaffoldState, R.color.Red, R.color.white)
        // Keyed on Unit, this effect runs once when the screen enters composition, so it reads
        // isFreeAccount only as it stood on the first composition. It shows the free-account
        // snackbar through the remembered coroutine scope, using the block that
        // ServerListTVFreeAccountSnackbar returns.
        LaunchedEffect(Unit) {
            if (isFreeAccount) {
                coroutineScope.launch(
                    block = ServerListTVFreeAccountSnackbar(scaffoldState, context)
                )
            }
        }
        // The header is a BoxScope extension so it can align itself to the top start of this Box;
        // the title comes from the locations_cap string.
        HeaderRowSL(navHostController, context.getString(R.string.locations_cap))
        // The field is half the screen wide and starts 104 dp down, which clears the header (60 dp
        // offset plus 32 dp height). The border is drawn with the same 24 dp corner radius as the
        // field's shape, so the outline follows the rounded container. The indicator colours are
        // set to the transparent resource, so no underline shows.
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier
                .padding(top = 104.dp, end = 0.dp)
                .padding(horizontal = 0.dp)
                .fillMaxWidth(0.5f)
                .align(Alignment.TopCenter)
                .height(50.dp)
                .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(24.dp))
                .background(colorResource(R.color.transparent)),
            textStyle = MaterialTheme.typography.customTypography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.primary
            ),
            placeholder = { ServerListTVSearchPlaceholder(context)() },
            leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            }),
            maxLines = 1,
            shape = RoundedCornerShape(24.dp),
            colors = TextFieldDefaults.colors(
                focusedLabelColor = MaterialTheme.colorScheme.primary,
                unfocusedTextColor = MaterialTheme.colorScheme.primary,
                focusedTextColor = MaterialTheme.colorScheme.primary,
                disabledTextColor = MaterialTheme.colorScheme.primary,
                unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
                focusedContainerColor = MaterialTheme.colorScheme.onBackground,
                focusedIndicatorColor = colorResource(R.color.transparent),
                disabledIndicatorColor = colorResource(R.color.transparent),
                unfocusedIndicatorColor = colorResource(R.color.transparent),
                cursorColor = MaterialTheme.colorScheme.primary
            )
        )
        // Any non-empty text, even a single character, switches the screen from the category rows
        // to search results.
        when (text.isEmpty()) {
            true -> {
                // collectAsState recomposes this branch whenever the favourites flow emits, so the
                // favourites row appears or disappears as the list changes.
                val favoriteServers =
                    serverListViewModelSplash.liveDataGetFavList.collectAsState().value
                // The top offset of 174 dp places the content below the search field (104 dp plus
                // 50 dp of height ends at 154 dp), leaving a 20 dp gap. The vertical scroll lets
                // the stacked horizontal rows scroll as one column.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 24.dp, top = 174.dp, end = 24.dp, bottom = 24.dp)
                        .verticalScroll(rememberScrollState())
                        .background(Color.Transparent)
                ) {
                    // Every section header after the first uses this gap. The top-locations header
                    // uses 0 dp because it always sits directly under the column's own top
                    // padding.
                    val topPadding = 25.dp
                    // The sections always appear in this fixed order: top locations, dedicated IP,
                    // streaming, DVPN, P2P, then favourites. Each one is shown only while its
                    // flag's value is true.
                    if (isLocationsEnabled.value) {
                        // This header, like the favourites header, is made focusable, so D-pad
                        // focus can stop on it as well as on the items.
                        Text(
                            text = context.getString(R.string.top_locations),
                            modifier = Modifier
                                .padding(start = 10.dp, top = 0.dp)
                                .focusable(),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            // The list is copied into a local so that the item count and the item
                            // lambdas share one reference while this row's content is built.
                            val locationList = locations
                            // The null key makes the lazy row key items by position, and the
                            // content-type function is built from the same list. The item factory
                            // returns a function that is called with this LazyItemScope and the
                            // index.
                            items(
                                locationList.size,
                                null,
                                ServerListTVLocationsContentType(locationList)
                            ) { index -> ServerListTVLocationItem(locationList, navHostController)(this, index) }
                        }
                    }
                    if (isDedicatedIpEnabled.value) {
                        Text(
                            text = context.getString(R.string.dedicated_ip),
                            modifier = Modifier.padding(start = 10.dp, top = topPadding),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            // Same local copy as the locations row, for the dedicated-IP list.
                            val dedicatedIpList = dedicatedIP
                            items(
                                dedicatedIpList.size,
                                null,
                                ServerListTVDedicatedIpContentType(dedicatedIpList)
                            ) { index -> ServerListTVDedicatedIpItem(dedicatedIpList, navHostController)(this, index) }
                        }
                    }
                    if (isStreamingEnabled.value) {
                        Text(
                            text = context.getString(R.string.streaming),
                            modifier = Modifier.padding(start = 10.dp, top = topPadding),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            // Same local copy, for the streaming list.
                            val streamingList = streaming
                            items(
                                streamingList.size,
                                null,
                                ServerListTVStreamingContentType(streamingList)
                            ) { index -> ServerListTVStreamingItem(streamingList, navHostController)(this, index) }
                        }
                    }
                    if (isDvpnEnabled.value) {
                        Text(
                            text = context.getString(R.string.dvpn),
                            modifier = Modifier.padding(start = 10.dp, top = topPadding),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            // Same local copy, for the DVPN list.
                            val dvpnList = dvpn
                            items(
                                dvpnList.size,
                                null,
                                ServerListTVDvpnContentType(dvpnList)
                            ) { index -> ServerListTVDvpnItem(dvpnList, navHostController)(this, index) }
                        }
                    }
                    if (isP2pEnabled.value) {
                        Text(
                            text = context.getString(R.string.p2p),
                            modifier = Modifier.padding(start = 10.dp, top = topPadding),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            // Same local copy, for the P2P list.
                            val p2pList = p2p
                            items(
                                p2pList.size,
                                null,
                                ServerListTVPeerToPeerContentType(p2pList)
                            ) { index -> ServerListTVPeerToPeerItem(p2pList, navHostController)(this, index) }
                        }
                    }
                    // A null or empty favourites value hides both the header and the row.
                    if (!favoriteServers.isNullOrEmpty()) {
                        Text(
                            text = context.getString(R.string.favorite_servers),
                            modifier = Modifier
                                .padding(start = 10.dp, top = topPadding)
                                .focusable(),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            // The content type here comes from a helper that also receives
                            // ServerListTVFavoritesNullContentType along with the favourites list.
                            items(
                                favoriteServers.size,
                                null,
                                ServerListTVFavoritesContentTypeByIndex(
                                    ServerListTVFavoritesNullContentType,
                                    favoriteServers
                                )
                            ) { index -> ServerListTVFavoriteItem(favoriteServers, navHostController)(this, index) }
                        }
                    }
                }
            }

            false -> {
                // Debounces the search while the text keeps changing
                LaunchedEffect(key1 = text) {
                    // Because the effect is keyed on text, each keystroke cancels the pending
                    // delay and starts a new one. For example, typing "fra" quickly calls
                    // getCountries("fra", true) once, 300 ms after the last key. If the text is
                    // cleared first, this branch leaves composition and the pending search is
                    // cancelled.
                    delay(if (text.isEmpty()) 0 else 300)
                    searchListViewModelSplash.getCountries(text, true)
                }
                // LiveData keeps its last value, so this row shows whatever countriesList last
                // held. Before its first value arrives the result is null, and nothing is drawn
                // below the field.
                val list = searchListViewModelSplash.countriesList.observeAsState().value
                list?.let {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 24.dp, top = 174.dp, end = 24.dp, bottom = 24.dp)
                            .verticalScroll(rememberScrollState())
                            .background(Color.Transparent)
                    ) {
                        // Search results are laid out as one horizontal row, using the same
                        // padding as the category rows.
                        LazyRow(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 10.dp, end = 0.dp)
                                .background(Color.Transparent)
                        ) {
                            items(
                                it.size,
                                null,
                                ServerListTVSearchResultsContentType(it)
                            ) { index -> ServerListTVSearchResultItem(it, navHostController)(this, index) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the screen title near the top-left corner. The outer padding offsets it 60 dp down and 14
 * dp in, the height fixes the box at 32 dp, and the inner 5 dp padding leaves 22 dp of height for
 * the text.
 */
@Composable
fun BoxScope.HeaderRowSL(
    navHostController: NavHostController,
    title: String,
) {
    // The surface uses the transparent colour resource, so only the text is visible over the
    // screen background.
    Surface(
        modifier = Modifier
            .padding(top = 60.dp, start = 14.dp)
            .height(32.dp)
            .align(Alignment.TopStart)
            .padding(5.dp), color = colorResource(R.color.transparent)
    ) {
        // fillMaxHeight stretches the text to the 22 dp left inside the surface's padding.
        Text(
            text = title,
            modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
