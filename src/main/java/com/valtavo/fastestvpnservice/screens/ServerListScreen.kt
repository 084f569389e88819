/*
 * Builds the server-selection screen. It has a back-button header, a search bar whose results list
 * sits below it, a bottom sheet for choosing the sort order, and a two-page pager with Recommended
 * and All locations pages. ServerList first reuses or creates the shared top-level view models
 * (splashViewModelSplash, serverListViewModelSplash, searchListViewModelSplash), and ShowSearchBar
 * and ShowRecommendedList read them, so that setup must run before they compose. The global
 * isAlphabetList flag is loaded from stored preferences and changed by the sort sheet. The
 * recommended page reads it to sort favourites and all locations either by server_name or by
 * connection_count, highest first. Typed search text is debounced, sent to the search model, and
 * its countriesList is rendered back under the bar.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.customItems.ServerItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettings
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared sort flag: true means sort by server_name ascending, false means sort by connection_count
 * descending. ServerList writes it on every composition and the filter sheet writes it on
 * selection. It is snapshot state, so each write recomposes ShowRecommendedList, which reads it.
 */
var isAlphabetList = mutableStateOf(false)

/**
 * Root composable of the screen. It sets up the view models, then stacks the header, the search
 * bar, a two-tab row and a pager whose page 0 is the recommended list and page 1 is the
 * all-locations list. isDeepLink is accepted but not read by this body.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ServerList(
    navHostController: NavHostController,
    isDeepLink: Boolean
) {

    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // Built here and passed down, so the search bar, the recommended page and the all-locations
    // page all read preferences through this one instance within a composition.
    val basePreferenceHelper = BasePreferenceHelper(context)

    // filterList[0] is the entry the sort sheet labels as popularity, so any other stored value
    // turns on alphabetical sorting. For example, a stored filterList[1] gives true, and a stored
    // filterList[0] gives false.
    isAlphabetList.value = basePreferenceHelper.filterList != filterList[0]

    // When the search model already exists, only its countries list is reset through
    // setCountriesListEmpty. Otherwise all three models are created.
    if (isSearchModelInitialized()) {
        searchListViewModelSplash.setCountriesListEmpty()
    } else {
        // viewModel { } returns the instance already held by the current ViewModelStoreOwner and
        // only runs the factory lambda when none exists yet.
        splashViewModelSplash = viewModel {
            SplashViewModel(context)
        }
        serverListViewModelSplash = viewModel {
            ServerListViewModel(context)
        }

        // SearchListViewModel takes the other two models as constructor arguments, so it must be
        // created after them. Reordering these three assignments would pass uninitialised globals.
        searchListViewModelSplash = viewModel {
            SearchListViewModel(
                context,
                serverListViewModelSplash,
                splashViewModelSplash,
            )
        }
    }
    // Local alias of the shared model, handed to the search bar and both pager pages.
    val serverListViewModel = serverListViewModelSplash

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Requires the hosting view's context to be an Activity. Both system bar colours are reset
        // to transparent on each recomposition of this Box.
        val activity = LocalView.current.context as Activity
        activity.window.statusBarColor = Color.Transparent.toArgb()
        activity.window.navigationBarColor = Color.Transparent.toArgb()

        HeaderRowSL(
            navHostController = navHostController,
            context = context
        )

        // The 35 dp top padding here, together with the search bar's own 50 dp top padding, keeps
        // the content below the header row that HeaderRowSL draws at the top of the Box.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 35.dp)
                .background(Color.Transparent),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            ShowSearchBar(
                serverListViewModel = serverListViewModel,
                basePreferenceHelper = basePreferenceHelper,
                navHostController = navHostController,
                context = context
            )

            // Chooses the starting pager page. It opens on page 1 (All locations) when
            // Screen.ServerList.isTrue() returns true, and on page 0 (Recommended) otherwise.
            val screenPosition: Int =
                if (Screen.ServerList.isTrue()) {
                    1
                } else {
                    0
                }

            val coroutineScope = rememberCoroutineScope()
            val tabItems = listOf(
                context.getString(R.string.recommended),
                context.getString(R.string.all_locations)
            )
            // The page count comes from tabItems, so there are always exactly two pages, one per
            // tab title.
            val pagerState = rememberPagerState(
                initialPage = screenPosition,
                pageCount = { tabItems.size }
            )

            // Tab selection follows the pager's currentPage through derivedStateOf, so a swipe and
            // a tab click both move the highlight, and the row recomposes only when the page index
            // actually changes.
            val selectedTabIndex by remember { derivedStateOf { pagerState.currentPage } }
            // Indicator and divider are left empty. Selection is shown only by each tab's
            // background and text colour.
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier
                    .fillMaxWidth(if (isTablet()) 0.5f else 1f)
                    .padding(top = 16.dp)
                    .background(Color.Transparent)
                    .clip(RoundedCornerShape(28.dp))
                    .height(68.dp)
                    .align(Alignment.CenterHorizontally),
                containerColor = MaterialTheme.colorScheme.onBackground,
                indicator = {
                    //do nothing
                },
                divider = {
                    //do nothing
                },
            ) {
                tabItems.forEachIndexed { index, title ->
                    var tabBackgroundColor by remember { mutableStateOf(Color.White) }
                    // Reassigned on every composition, so the remembered initial White is
                    // immediately replaced by surfaceDim for the selected tab or onBackground for
                    // the others.
                    tabBackgroundColor = if (selectedTabIndex == index) {
                        MaterialTheme.colorScheme.surfaceDim
                    } else {
                        MaterialTheme.colorScheme.onBackground
                    }

                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {
                            coroutineScope.launch {
                                // A click only scrolls the pager. selectedTabIndex then updates
                                // from pagerState.currentPage, so there is a single source of
                                // selection.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = {
                            Text(
                                text = title,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelLarge,
                                color = if (selectedTabIndex == index) {
                                    Color.White
                                } else {
                                    MaterialTheme.colorScheme.primary
                                },
                            )
                        },
                        unselectedContentColor = Color.White,
                        selectedContentColor = Color.White,
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 10.dp)
                            .background(
                                tabBackgroundColor,
                                RoundedCornerShape(20.dp)
                            )
                    )

                }
            }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .background(Color.Transparent),
            ) { pageIndex ->
                CompositionLocalProvider(
                    LocalOverscrollConfiguration provides null,
                ) {
                    Column {
                        // Page indices map one-to-one to tab positions. Only indices 0 and 1
                        // occur, because pageCount is tabItems.size, which is 2.
                        when (pageIndex) {
                            0 -> {
                                ShowRecommendedList(
                                    serverListViewModel = serverListViewModel,
                                    prefHelper = basePreferenceHelper,
                                    navHostController = navHostController,
                                    context = context
                                )

                            }

                            1 -> {
                                ShowAllLocationsList(
                                    serverListViewModel = serverListViewModel,
                                    basePreferenceHelper = basePreferenceHelper,
                                    navHostController = navHostController
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the top header inside the parent Box: a back arrow aligned top-start and the
 * select-location title aligned top-centre.
 */
@Composable
fun BoxScope.HeaderRowSL(
    navHostController: NavHostController,
    context: Context
) {
    // Pops the navigation back stack to leave the screen. The Boolean result is ignored.
    IconButton(
        onClick = {
            navHostController.popBackStack()
        },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = 25.dp)
            .padding(start = 16.dp)
            .size(30.dp, 32.dp)
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    Surface(
        modifier = Modifier
            .padding(top = 25.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.select_location),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.fillMaxHeight()
        )
    }
}

/**
 * All-locations page. Each entry returned by getServerData becomes one scrollable tab and one
 * pager page, and each page delegates its content to AllLocationsServerList with the page index.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ShowAllLocationsList(
    serverListViewModel: ServerListViewModel,
    basePreferenceHelper: BasePreferenceHelper,
    navHostController: NavHostController
) {
    // Read from preferences on each composition. Its size sets both the number of tabs and the
    // number of pager pages, so an empty list yields no tabs and no pages.
    val allLocationsList =
        basePreferenceHelper.getServerData()

    val pagerState = rememberPagerState(
        pageCount = { allLocationsList.size }
    )

    // The selected tab follows the pager's currentPage, so swiping the pager also moves the tab
    // highlight.
    val selectedTab by remember { derivedStateOf { pagerState.currentPage } }

    var selectedTabIndex by rememberSaveable {
        mutableStateOf(0)
    }
    val coroutineScope = rememberCoroutineScope()
    val serverForServerClick = mutableListOf<Server>()

    val context = LocalContext.current

    ScrollableTabRow(
        selectedTabIndex = selectedTab, modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp)
            .background(Color.Transparent)
            .clip(RoundedCornerShape(0.dp))
            .height(68.dp),
        containerColor = Color.Transparent,
        divider = {
            //do nothing
        },
        edgePadding = 0.dp,
        indicator = {
            if (selectedTab < it.size) {
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(it[selectedTab]),
                    height = 1.dp,
                    color = colorResource(R.color.light_blue_2)
                )
            }
        },
    ) {
        allLocationsList.forEachIndexed { tabIndex, serverData ->
            var textFieldColor by remember { mutableStateOf(Color.Transparent) }

            var alphaFactor by remember { mutableFloatStateOf(1.0f) }

            // The selected tab's label is light_blue_2, while the others use the theme's primary
            // colour.
            textFieldColor = if (selectedTab == tabIndex) {
                colorResource(R.color.light_blue_2)
            } else {
                MaterialTheme.colorScheme.primary
            }

            // The selected tab's flag is drawn fully opaque and the other tabs' flags at half
            // opacity.
            alphaFactor = if (selectedTab == tabIndex) {
                1.0f
            } else {
                0.5f
            }

            Tab(
                selected = selectedTab == tabIndex,
                onClick = {
                    coroutineScope.launch {
                        // The remembered index is updated before the animated scroll. The tab row
                        // itself highlights from the pager state through selectedTab.
                        selectedTabIndex = tabIndex
                        pagerState.animateScrollToPage(tabIndex)
                    }
                },
                text = {
                    Row(
                        modifier = Modifier
                            .background(
                                color = Color.Transparent
                            )
                            .padding(2.dp)
                            .padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Every tab shows the same flag_noimg drawable, whichever server the entry
                        // describes.
                        Image(
                            painter = painterResource(id = R.drawable.flag_noimg),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .alpha(alphaFactor)
                                .padding(end = 5.dp, top = 2.dp, bottom = 2.dp),
                            contentScale = ContentScale.FillBounds
                        )

                        Text(
                            text = serverData.name ?: "",
                            style = MaterialTheme.typography.labelLarge,
                            color = textFieldColor,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                },
                selectedContentColor = Color.White,
                unselectedContentColor = Color.White,
                modifier = Modifier
                    .background(Color.Transparent, RoundedCornerShape(0.dp))
            )
        }

    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .background(Color.Transparent),
    ) {
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides null,
        ) {
            // The pager passes its page index as tabIndex, so page n shows the entry at position n
            // of allLocationsList.
            AllLocationsServerList(
                tabIndex = it,
                navHostController = navHostController
            )
        }
    }
}

/**
 * Recommended page. It builds one LazyColumn with four headed sections in fixed order: favourites,
 * smart location, recently connected and all locations. Favourites and all locations are sorted by
 * the global isAlphabetList flag, while the middle two keep their source order.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ShowRecommendedList(
    serverListViewModel: ServerListViewModel,
    prefHelper: BasePreferenceHelper,
    navHostController: NavHostController,
    context: Context
) {

    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
    ) {
        val favServers = arrayListOf<Server>()
        val allLocationsCopy = arrayListOf<Server>()

        // Requests the favourites list on each composition. The result is read from
        // liveDataGetFavList, whose collected state recomposes this page when a new list arrives.
        serverListViewModel.getFavList(true)
        var favList = serverListViewModel.liveDataGetFavList.collectAsState().value
        // Read directly through .value rather than observed, so a change to the recommended
        // servers is shown only when this page recomposes for another reason, such as a favourites
        // or sort change.
        val recommendedList = serverListViewModelSplash.liveDataGetRecommendedServers.value

        LazyColumn(
            modifier = Modifier.padding(top = 14.dp)
        ) {
            // Favourites header
            item {
                Text(
                    modifier = Modifier.padding(bottom = 8.dp),
                    text = context.getString(R.string.favorite_servers),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )
            }

            val favListFiltered = arrayListOf<Server>()
            val itemsTemp = favList
            // Sorts the collected favourites list in place before it is handed to items. For
            // example, connection counts 5, 12 and 3 become 12, 5, 3 in popularity mode, and names
            // "b", "a" become "a", "b" in alphabetical mode.
            favList.let {
                if (isAlphabetList.value) {
                    it.sortBy { server -> server.server_name }
                } else {
                    it.sortByDescending { server -> server.connection_count }
                }

                // One ServerItem row per favourite server. An empty list leaves just the header.
                items(it) { server ->
                    ServerItem(
                        server = server,
                        navHostController = navHostController
                    )
                }
            }

            // Smart location header
            item {
                Text(
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                    text = context.getString(R.string.smart_location),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )
            }

            // The smart-location section renders the shared smartLocationListGlobal exactly as it
            // is ordered, without applying the sort flag.
            items(smartLocationListGlobal) { server ->
                ServerItem(
                    server = server,
                    navHostController = navHostController
                )
            }

            // Recently connected header
            item {
                Text(
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                    text = context.getString(R.string.recently_connected),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
            }

            // The recently connected servers are fetched from the shared model while the list
            // content is built, and they are shown in the order returned.
            serverListViewModelSplash.getRecentlyConnectedServer().let {
                items(it) { server ->
                    ServerItem(
                        server = server,
                        navHostController = navHostController
                    )
                }
            }

            // All locations header
            item {
                Text(
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                    text = context.getString(R.string.all_locations),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
            }

            // All locations list
            var allLocations = arrayListOf<Server>()
            // When recommendedList is null, allLocations stays the empty list created above, so
            // only the header appears. Otherwise the list is sorted in place by the same rule as
            // favourites and shown.
            recommendedList?.let {
                if (isAlphabetList.value) {
                    it.sortBy { server -> server.server_name }
                } else {
                    it.sortByDescending { server -> server.connection_count }
                }
                allLocations = it
            }

            items(allLocations) { server ->
                ServerItem(
                    server = server,
                    navHostController = navHostController
                )
            }
        }
    }
}

/**
 * Search bar plus its results and the sort sheet. Typed text drives a delayed query on the search
 * model, matching servers are listed under the bar, and the filter icon opens a sheet that stores
 * the sort choice and updates isAlphabetList.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ShowSearchBar(
    serverListViewModel: ServerListViewModel,
    basePreferenceHelper: BasePreferenceHelper,
    navHostController: NavHostController,
    context: Context
) {
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()

    var searchText by remember {
        mutableStateOf("")
    }
    // Mirrors the search model's isActive LiveData. The bar's active state is owned by the model
    // and read back from here.
    val isLoading = searchListViewModelSplash.isActive.observeAsState().value

    var isFilterShown by remember {
        mutableStateOf(false)
    }
    val sheetState = rememberModalBottomSheetState()
    // Initialised once from the stored preference and then kept in step with each choice made in
    // the sheet.
    var selectedFilterValue by remember { mutableStateOf(basePreferenceHelper.filterList) }

    // The effect restarts whenever searchText changes, which cancels the pending one. For example,
    // typing "u" and then "us" within 300 ms cancels the "u" run during its delay, so only "us" is
    // queried, 300 ms after the last keystroke. Clearing the text queries at once, with no delay.
    LaunchedEffect(key1 = searchText, block = {
        Log.d("test_search_logic", "LaunchedEffect $searchText")
        delay(if (searchText.isEmpty()) 0L else 300L)
        searchListViewModelSplash.getCountries(searchText, isReturn = true)
    })

    // The bar's own content slot is empty. Results are drawn by the LazyColumn below the bar
    // instead of inside it.
    DockedSearchBar(
        query = searchText,
        onQueryChange = {
            searchText = it
        },
        onSearch = {
            controller?.hide()
        },
        active = isLoading!!,
        onActiveChange = {
            coroutineScope.launch {
                searchListViewModelSplash.isActiveChange(it)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .height(50.dp),
        placeholder = {
            Text(
                text = context.getString(R.string.search_location),
                style = MaterialTheme.typography.displaySmall,
                color = MaterialTheme.colorScheme.primary
            )
        },
        leadingIcon = { },
        trailingIcon = {
            Image(
                painter = painterResource(id = R.drawable.filter_icon),
                contentDescription = stringResource(id = R.string.app_name),
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 0.dp, start = 8.dp)
                    .padding(end = 16.dp)
                    .padding(horizontal = 0.dp)
                    .size(24.dp)
                    .clickable {
                        // Tapping the filter icon opens the sort bottom sheet.
                        isFilterShown = true
                    },
            )
        },
        colors = SearchBarDefaults.colors(
            containerColor = MaterialTheme.colorScheme.onBackground,
            dividerColor = Color.Transparent,
            inputFieldColors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.primary,
                unfocusedTextColor = MaterialTheme.colorScheme.primary,
                unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                disabledIndicatorColor = MaterialTheme.colorScheme.primary,
                cursorColor = MaterialTheme.colorScheme.primary,
            )
        ),
        content = { }
    )

    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
    ) {
        // Results of the latest getCountries call, observed so that each new list recomposes this
        // block.
        val data = searchListViewModelSplash.countriesList.observeAsState().value

        Log.d(
            "test_search_Servers",
            "searchServersList SLS = ${data?.size}"
        )

        // Results are always sorted in place by server_name, independent of the isAlphabetList
        // setting used on the recommended page.
        data?.sortBy { it.server_name }

        // A null list draws no results area at all. A non-null but empty list still creates the
        // LazyColumn.
        if (data != null) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(
                        if (data.size <= 0 && searchText.isEmpty()) {
                            0f
                        } else {
                            1f
                        }
                    )
                    .padding(top = 20.dp, bottom = 0.dp)
            ) {
                data.let {
                    items(it) { server ->
                        ServerItem(
                            server = server,
                            navHostController = navHostController
                        )
                    }
                }
            }
        }
    }

    // The sheet exists only while isFilterShown is true. Dismissing it or choosing an option sets
    // the flag back to false.
    if (isFilterShown) {
        ModalBottomSheet(
            onDismissRequest = { isFilterShown = false },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
        ) {
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(215.dp)
                    .padding(start = 0.dp, top = 10.dp)
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    AddTextSettings(
                        context.getString(R.string.sort_by),
                        18.sp,
                        MaterialTheme.colorScheme.primary,
                        20.dp,
                        16.dp,
                        MaterialTheme.typography.titleMedium
                    )

                    // One radio row per entry in filterList. The first two entries get the
                    // popularity and alphabetical labels, and any further entry gets an empty
                    // label.
                    for (filter in filterList) {
                        val line = when (filter) {
                            filterList[0] -> context.getString(R.string.popularity)
                            filterList[1] -> context.getString(R.string.alphabetically)
                            else -> ""
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .padding(start = 2.dp)
                                .selectable(
                                    selected = (filter == selectedFilterValue),
                                    onClick = {
                                        selectedFilterValue = filter
                                        basePreferenceHelper.saveFilterList(filter)

                                        isAlphabetList.value =
                                            !(filter == filterList[0])

                                        isFilterShown = false
                                    },
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = filter == selectedFilterValue,
                                onClick = {
                                    selectedFilterValue = filter
                                    basePreferenceHelper.saveFilterList(filter)

                                    isAlphabetList.value =
                                        !(filter == filterList[0])

                                    isFilterShown = false
                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(R.color.radio_button_blue),
                                    unselectedColor = colorResource(R.color.gray_icon),
                                )
                            )

                            Text(
                                text = line,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.primary,
                                modifier = Modifier
                                    .padding(start = 12.dp)
                            )
                        }
                    }
                }

            }
        }
    }
}

/**
 * Section header: a title on the left and a small tappable icon on the right that invokes onClick,
 * followed by a thin grey separator line at 60% opacity. serverLogoHeight is accepted but not
 * read; the icon size is fixed at 12 by 7 dp.
 */
@Composable
fun ColumnScope.ShowHeaderItem(
    serverTitle: String,
    serverLogo: Int,
    serverLogoHeight: Int,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp)
            .background(Color.Transparent),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            modifier = Modifier
                .padding(start = 0.dp, bottom = 0.dp)
                .align(alignment = Alignment.CenterVertically),
            text = serverTitle,
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
        )

        // Only the icon reacts to taps, through detectTapGestures. The rest of the row is not
        // clickable.
        Icon(
            painter = painterResource(serverLogo),
            contentDescription = "Server Logo",
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(bottom = 0.dp, end = 12.dp)
                .size(width = 12.dp, height = 7.dp)
                .align(alignment = Alignment.CenterVertically)
                .pointerInput(Unit) {
                    detectTapGestures(onTap = { onClick.invoke() })
                },
        )
    }

    // A 1 dp tall Surface acts as the separator line. Its inner Column is empty and exists only to
    // fill the width.
    Surface(
        modifier = Modifier
            .padding(top = 11.dp, end = 0.dp)
            .height(1.dp)
            .fillMaxWidth()
            .alpha(0.6f),
        color = colorResource(R.color.gray_icon)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Glassline
        }
    }
}
