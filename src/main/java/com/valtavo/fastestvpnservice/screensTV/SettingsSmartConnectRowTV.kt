/*
 * Draws a TV settings row for smart connect and the bottom sheets it opens. Clicking the row sets
 * a remembered flag, and while that flag is true a modal sheet lists each smartConnect option as a
 * radio row. Picking an option saves it through BasePreferenceHelper and closes the sheet; for the
 * third option it also navigates to the AnySpecificScreenTV route. Focus changes are tracked in
 * remembered flags so that only the focused row or option is tinted. A second sheet, shown while
 * its own flag is true, first makes sure the search view models exist in shared top-level
 * variables, then hands the search state, a coroutine scope and its open flag to
 * SettingsTVAnySpecificSheetContent.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettings
import com.valtavo.fastestvpnservice.screens.isSearchModelInitialized
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel

/**
 * Extension on ColumnScope, so it must be called inside a Column. The caller can move remote focus
 * onto the row through focusRequester2. The chosen option is written to preferences instead of
 * being returned.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.AddRowSettingsSmartTV(
    icon: Int,
    text: String,
    descText: Boolean,
    rowNeeded: Boolean,
    navHostController: NavHostController,
    focusRequester2: FocusRequester,
    focusRequester3: FocusRequester,
) {
    // Set true by clicking the row and set false when the sheet is dismissed or an option is
    // picked. The whole smart sheet, including its remembered state, is composed only while this
    // is true.
    var isSmartSheetOpen by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var so it can be passed into
    // SettingsTVAnySpecificSheetContent, which receives the same flag that shows and hides the
    // second sheet.
    val isAnySpecificSheetOpen = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Not wrapped in remember, so a new helper is built from the current context on each
    // recomposition. All reads and writes of the saved choice go through it.
    val basePreferenceHelper = BasePreferenceHelper(context)
    // Updated by the onFocusChanged modifier, which sits before clickable in the chain so it
    // reports the focus of the clickable target. It drives the switch between the inverseOnSurface
    // and onBackground backgrounds.
    var isRowFocused by remember { mutableStateOf(false) }
    // Holds the option that most recently gained focus, starting at the first smartConnect entry.
    // It keeps its value after focus leaves the list.
    var isSmartFocused by remember { mutableStateOf(smartConnect[0]) }
    // Together with isSmartFocused, this decides highlighting. An option is tinted only if it was
    // the last one focused and some option still has focus, so no stale highlight remains once
    // focus moves away.
    var isAnyItemFocused by remember { mutableStateOf(false) }

    // Row to contain the icon and text
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, end = 27.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(
                if (isRowFocused)
                    MaterialTheme.colorScheme.inverseOnSurface
                else
                    MaterialTheme.colorScheme.onBackground
            )
            .focusRequester(focusRequester2)
            .onFocusChanged { isRowFocused = it.isFocused }
            .height(61.dp)
            .clickable { isSmartSheetOpen = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Icon
        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(start = 20.dp),
        ) {
            // Leading icon, tinted with the theme's primary color.
            Image(
                painter = painterResource(id = icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

        // Setting name
        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(start = 0.dp),
        ) {
            // Title is limited to one line so the row keeps its fixed 61dp height.
            Text(
                text = text,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .padding(
                        start = 18.dp,
                        end = 0.dp
                    )
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1
            )
        }

        // Spacer to push the arrow to the end
        Spacer(modifier = Modifier.weight(1f))

        // Navigation arrow icon
        Surface(
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent,
        ) {
            // Trailing arrow, drawn at a fixed 10 by 18 dp and tinted like the icon.
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
            )
        }
    }


    // State remembered inside this block is dropped when the sheet closes, so each opening starts
    // fresh.
    if (isSmartSheetOpen) {
        // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open
        // step.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Seeded from the stored choice on every opening and changed locally by clicks. It
        // controls which radio button shows as selected.
        var selectedSmartConnect by remember { mutableStateOf(basePreferenceHelper.getSmartList()) }

        // Dismissing the sheet resets the open flag and passes false to
        // BottomBarScreen.Settings.setTrue. The empty dragHandle lambda means no handle is drawn.
        ModalBottomSheet(onDismissRequest = {
            isSmartSheetOpen = false
            BottomBarScreen.Settings.setTrue(false)
        },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = {
            }) {
            // Fixed 250dp height holds the title plus the three option rows.
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth()
                    .height(250.dp)
                    .padding(start = 0.dp, top = 25.dp)
            ) {
                // Read straight from preferences, not from selectedSmartConnect. The server
                // subtitle below therefore reflects the saved value, not an unsaved click.
                val smartList = basePreferenceHelper.getSmartList()
                // Falls back to the recommended server when no smart server object is stored.
                val server = basePreferenceHelper.getSmartServerObject()
                    ?: basePreferenceHelper.getRecommendedServerObject()
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Sheet title uses the smart_connect string resource.
                    AddTextSettings(
                        context.getString(R.string.smart_connect),
                        18.sp,
                        MaterialTheme.colorScheme.primary,
                        20.dp,
                        16.dp,
                        MaterialTheme.typography.titleMedium
                    )
                    // Each entry of smartConnect becomes one radio row. Entries after the third
                    // have no label case and get an empty label.
                    smartConnect.forEachIndexed { _, s ->
                        val smartText = when (s) {
                            smartConnect[0] -> context.getString(R.string.recommended)
                            smartConnect[1] -> context.getString(R.string.recently)
                            smartConnect[2] -> context.getString(R.string.any_specific)
                            else -> ""
                        }

                        // For example, when the second option last had focus and still holds it,
                        // only that row gets the inverseOnSurface background.
                        val isButtonFocused = isSmartFocused == s
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    if (isButtonFocused && isAnyItemFocused)
                                        MaterialTheme.colorScheme.inverseOnSurface
                                    else Color.Transparent
                                )
                                .padding(start = 2.dp)
                                .onFocusChanged {
                                    // On focus gain, the row records itself as the focused option.
                                    // The next line always copies this row's focus state into the
                                    // shared flag.
                                    if (it.isFocused) {
                                        isSmartFocused = s
                                    }
                                    isAnyItemFocused = it.isFocused
                                }
                                .selectable(
                                    selected = selectedSmartConnect == s,
                                    onClick = {
                                        selectedSmartConnect = s
                                        basePreferenceHelper.saveSmartList(s)
                                        isSmartSheetOpen = false
                                        if (s == smartConnect[2]) {
                                            // Choosing the third option also leaves the settings
                                            // screen for the specific-location picker, after the
                                            // choice has already been saved and the sheet closed.
                                            Log.d("smartLocationList Row", s)
                                            navHostController.navigate(ScreenTV.AnySpecificScreenTV.route)
                                        }
                                    }),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // onClick is null, so the row's selectable handles clicks and key
                            // presses. The button only shows whether this option equals
                            // selectedSmartConnect.
                            RadioButton(
                                selected = (s == selectedSmartConnect),
                                onClick = null,
                                modifier = Modifier,
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon),
                                ),
                            )

                            Column {
                                Text(
                                    text = smartText,
                                    modifier = Modifier
                                        .padding(start = 12.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                // The server name appears only under the third option, and only
                                // when the saved choice is also the third option.
                                if ((s == smartConnect[2]) && smartList == smartConnect[2]) {
                                    Log.d("smartLocationList Row", s)
                                    // Shows the name from the stored smart server, or from the
                                    // recommended server when none is stored.
                                    Text(
                                        text = server?.server_name.toString(),
                                        modifier = Modifier
                                            .padding(start = 12.dp),
                                        style = MaterialTheme.typography.labelLarge.copy(
                                            color = colorResource(id = R.color.gray_icon),
                                            fontSize = 12.sp
                                        )
                                    )

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Bottom sheet for picking a specific location
    if (isAnySpecificSheetOpen.value) {
        // Remembered inside the conditional block, so the sheet state is recreated each time this
        // sheet opens.
        val anySpecificSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Search text is passed into the sheet content as a MutableState and starts empty on every
        // opening.
        val searchText1 = remember { mutableStateOf("") }

        // Initialize necessary data for Search view model
        if (!isSearchModelInitialized()) {
            // viewModel returns an existing instance of the class from the current
            // ViewModelStoreOwner if there is one; otherwise it builds one with this factory.
            val splashViewModel: SplashViewModel = viewModel { SplashViewModel(context) }
            splashViewModelSplash = splashViewModel

            val serverListViewModel: ServerListViewModel = viewModel { ServerListViewModel(context) }
            serverListViewModelSplash = serverListViewModel

            // The factory reads serverListViewModelSplash and splashViewModelSplash, so the two
            // assignments above must run before it.
            val searchViewModel: SearchListViewModel = viewModel {
                SearchListViewModel(
                    context,
                    serverListViewModelSplash,
                    splashViewModelSplash
                )
            }
            searchListViewModelSplash = searchViewModel
        }

        // observeAsState without an initial value yields null until the LiveData holds a value.
        // Content must handle a null isActive.
        val isActive = searchListViewModelSplash.isActive.observeAsState().value
        // Coroutine scope bound to this composition. Work launched in it is cancelled when the
        // sheet leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // Dismissing resets the open flag and passes false to BottomBarScreen.Settings.setTrue.
        // The sheet fills the screen below 15dp of top padding on a white container.
        ModalBottomSheet(
            onDismissRequest = {
                isAnySpecificSheetOpen.value = false
                BottomBarScreen.Settings.setTrue(false)
            },
            sheetState = anySpecificSheetState,
            containerColor = Color.White,
            modifier = Modifier.padding(top = 15.dp)
                .fillMaxSize(),
        ) {
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .padding(start = 0.dp, top = 10.dp)
                    .fillMaxSize()
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Providing null for LocalOverscrollConfiguration turns off the overscroll
                    // effect for scrollable content inside. SettingsTVAnySpecificSheetContent
                    // returns a composable function, which the trailing parentheses invoke
                    // immediately.
                    CompositionLocalProvider(
                        LocalOverscrollConfiguration provides null,
                        content = { SettingsTVAnySpecificSheetContent(
                            isActive,
                            searchText1,
                            coroutineScope,
                            navHostController,
                            isAnySpecificSheetOpen
                        )() }
                    )
                }
            }
        }
    }
}
