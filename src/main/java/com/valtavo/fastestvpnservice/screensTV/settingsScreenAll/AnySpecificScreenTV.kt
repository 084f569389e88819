/*
 * Shows a TV screen that lists every server location and switches to search results once the user
 * types into the search field. When the search model is not yet initialized, the composable first
 * creates the splash, server-list and search view models and stores them in shared top-level
 * variables, which other screens also read. With an empty query it renders the full server list
 * from the server view model's state flow. With a non-empty query a keyed effect debounces the
 * text, asks the search view model for matches, and a second list renders its LiveData result.
 * Both lists pass each entry and the nav controller to ServerListItemTV.
 */
package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.screens.isSearchModelInitialized
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screensTV.HeaderRowSL
import com.valtavo.fastestvpnservice.screensTV.ServerListItemTV
import com.valtavo.fastestvpnservice.screensTV.splashViewModelSplash
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay

/**
 * Reads all its data from the shared view-model variables rather than from parameters; the nav
 * controller is only passed on to the header and to each list row.
 */
@Composable
fun AnySpecificScreenTV(
    navHostController: NavHostController
) {
    val context = LocalContext.current

    val number = remember {
        mutableStateOf("Test")
    }

    // Runs before anything reads searchListViewModelSplash below, so that the read at the isActive
    // line never touches an unassigned shared variable.
    if(!isSearchModelInitialized()){
        val viewModelSplash: SplashViewModel = viewModel { SplashViewModel(context) }
        splashViewModelSplash = viewModelSplash

        // viewModel { } returns the instance already held by the current ViewModelStoreOwner on
        // later compositions, so the factory lambdas run once per owner, not on every
        // recomposition.
        val viewModelCPVM: ServerListViewModel = viewModel { ServerListViewModel(context) }
        serverListViewModelSplash = viewModelCPVM

        // The factory reads serverListViewModelSplash and splashViewModelSplash, so the two
        // assignments above must come first or it would receive stale or unset instances.
        val viewModel0: SearchListViewModel = viewModel {
            SearchListViewModel(context, serverListViewModelSplash, splashViewModelSplash)
        }
        searchListViewModelSplash = viewModel0

    }

    val isActive = searchListViewModelSplash.isActive.observeAsState().value


    val coroutineScope = rememberCoroutineScope()

    // The query text; an empty string selects the full-list branch, and any other value selects
    // the search branch.
    val textValue = remember { mutableStateOf("") }



    // The controller can be null when no software keyboard is available, hence the safe call in
    // onDone.
    var isKeyboardOpen = LocalSoftwareKeyboardController.current

    val focusManager = LocalFocusManager.current

    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(top = 0.dp)) {


        // The header sits at the top of the Box; the search field's 60dp and the lists' 130dp top
        // padding stack them below it, since Box children otherwise overlap.
        HeaderRowSL(navHostController, context.getString(R.string.all_locations))


        // Each edit writes textValue, which recomposes the screen and can flip the branch below,
        // for example typing "a" leaves the full list and clearing the field returns to it.
        TextField(
            modifier = Modifier
                .padding(top = 60.dp)
                .padding(start = 0.dp)
                .fillMaxWidth(0.5f)
                .align(Alignment.TopCenter)
                .height(50.dp)
                .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(24.dp))
                .background(colorResource(id = R.color.transparent)),
            value = textValue.value,
            onValueChange = {
                textValue.value = it

            },
            textStyle = MaterialTheme.typography.customTypography.bodyMedium
                .copy(MaterialTheme.colorScheme.primary),
            placeholder = {
                Text(
                    text = context.getString(R.string.search_location),
                    style = MaterialTheme.typography.customTypography.titleSmall.copy(MaterialTheme.colorScheme.primary, fontSize = 14.sp)
                )
            },
            leadingIcon = {
                Icon(Icons.Default.Search, contentDescription = null)
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {
                isKeyboardOpen?.hide()
            }),
            maxLines = 1,
            shape = RoundedCornerShape(24.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.primary,
                unfocusedTextColor = MaterialTheme.colorScheme.primary,
                disabledTextColor = MaterialTheme.colorScheme.primary,
                focusedContainerColor = MaterialTheme.colorScheme.onBackground,
                unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
                focusedIndicatorColor = colorResource(id = R.color.transparent),
                unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                disabledIndicatorColor = colorResource(id = R.color.transparent),
                cursorColor = MaterialTheme.colorScheme.primary,
                focusedLabelColor = MaterialTheme.colorScheme.primary,
            ),
        )

        // A blank query such as " " is not equal to "" and therefore goes to the search branch.
        if (textValue.value == "") {
        // collectAsState subscribes only while this branch is in composition, so the full list
        // stops observing once the user starts typing.
        val listAll = serverListViewModelSplash.liveDataAllServers.collectAsState().value
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 24.dp, top = 130.dp, end = 24.dp, bottom = 24.dp)
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LazyColumn(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                        .background(Color.Transparent)
                ) {
                    // Indexed iteration is used only so that the divider check below knows each
                    // row's position.
                    itemsIndexed(listAll) { i, item ->
                        Column(modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Transparent)) {
                            ServerListItemTV(item = item, navHostController)
                        }

                        // Draws a divider only between rows: for three servers, dividers follow
                        // indexes 0 and 1 and none follows the last row.
                        if (i<listAll.size-1) {
                            Divider(
                                modifier = Modifier.fillMaxWidth().padding(start = 4.dp, end = 4.dp),
                                thickness = 0.5.dp,
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                }

            }
        } else {
            // Keyed on the query, so each keystroke cancels the previous effect while it is still
            // in delay; only text left unchanged for 300ms reaches getCountries, e.g. typing "ger"
            // quickly triggers one search, not three.
            LaunchedEffect(key1 = textValue.value, block = {

                Log.d("test_search_logic", "LaunchedEffect " +textValue.value)

                // Search immediately when the query is empty, otherwise debounce typing
                val delayTime: Long = if(textValue.value == "") {
                    0L
                } else {300L}
                delay(delayTime)

                searchListViewModelSplash.getCountries(textValue.value, true)

            })


            // The value is null until the LiveData has emitted once, and the let below then
            // renders nothing.
            val countries = searchListViewModelSplash.countriesList.observeAsState().value
            countries?.let {
                // Logs each result's name and ping on every recomposition of this branch.
                for (item in it) {
                    Log.d("test_search", "SLS_ " + item.server_name + " " + item.ping)
                }
            }




        countries?.let {
                // The value is used as the list's height fraction; in this branch the query is
                // non-empty, so the expression yields 1.0f even when there are no results, e.g.
                // query "zz" with size 0 and length 2 still gives full height.
                val alpha: Float = if (it.size > 0 || textValue.value.length > 0) {1.0f} else {0f}
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 24.dp, top = 130.dp, end = 24.dp, bottom = 24.dp)
                        .background(Color.Transparent),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(alpha)
                            .padding(top = 10.dp, bottom = 0.dp),
                    ) {

                        // Plain items() without an index, so unlike the full list no dividers are
                        // drawn between search results.
                        items(it) { item ->

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.Transparent)
                            ) {
                                ServerListItemTV(item = item, navHostController)
                            }

                        }
                    }
                }
            }
        }
    }
}
