/*
 * Shows a TV settings row with the current VPN protocol under its title, and opens a modal bottom
 * sheet of radio rows for the protocols the preferences allow. Clicking the row sets isSheetOpen,
 * which makes the sheet part of the composition. Picking a protocol updates the row's subtitle,
 * closes the sheet and passes the choice to selectProtocolCallbackTV with the shared server list
 * view model. Focus inside the sheet is tracked by focusedProtocol and isFocusedAnyItem, so only
 * the row holding focus is highlighted. The shared view model is created here if it is not set
 * yet, so it exists before any protocol can be picked.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettings
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.getAvailableProtocols
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

/**
 * A ColumnScope extension, so it can only be called from inside a Column. Callers use
 * focusRequester1 to move focus onto the settings row. The other two requesters are accepted but
 * not used in this body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.AddRowSettingsColumnTV(
    icon: Int,
    text: String,
    focusRequester1: FocusRequester,
    focusRequester2: FocusRequester,
    navHostController: NavHostController,
    focusRequesterProtocol: FocusRequester
) {
    val context = LocalContext.current
    // Built again on every recomposition. The list of available protocols taken from it decides
    // which rows the sheet shows, in what order and which row is focused first.
    val preferenceHelper = BasePreferenceHelper(context)
    val availableProtocols = getAvailableProtocols(preferenceHelper)
    var isSheetOpen = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val radioOptions = listOf("Auto", "WireGuard", "IKEv2", "OpenVPN TCP", "OpenVPN UDP")
    // Set from the stored protocol's full_name only on first composition; remember keeps later
    // picks across recompositions. A radio button shows as selected only when this string equals
    // one of the availableProtocols entries exactly.
    var selectedProtocol = remember { mutableStateOf(preferenceHelper.protocol.full_name) }
    // Starts on the first available protocol, so the list must not be empty. An empty list throws
    // IndexOutOfBoundsException on first composition.
    val focusedProtocol = remember { mutableStateOf(availableProtocols[0]) }
    // Is true only while some protocol row in the sheet holds focus. Without it, the last focused
    // row would stay highlighted after focus leaves the list.
    var isFocusedAnyItem = remember { mutableStateOf(false) }

    // Drives the settings row's background, so a D-pad user can see when the row is focused.
    val isFirstRowFocused = remember { mutableStateOf(false) }


    // Creates the shared server list view model when the splash screen has not set it yet
    if (!isServerModelInitialized()) {
        // The factory lambda runs only when the current ViewModelStoreOwner holds no
        // ServerListViewModel yet. Otherwise the existing instance is returned.
        val serverListViewModel: ServerListViewModel = viewModel {
            ServerListViewModel(context = context)
        }
        // The global is the same reference that the protocol click handlers below pass on.
        serverListViewModelSplash = serverListViewModel
    }
    // clip comes before background so the rounded corners also cut the highlight. onFocusChanged
    // sits before clickable so it sees the focus of the clickable node after it.
    Row (modifier = Modifier.fillMaxWidth().padding(top = 5.dp, end = 27.dp).clip(RoundedCornerShape(4.dp))
        .background(if (isFirstRowFocused.value) MaterialTheme.colorScheme.inverseOnSurface else MaterialTheme.colorScheme.onBackground)
        .height(61.dp)
        .focusRequester(focusRequester1)
        .onFocusChanged { isFirstRowFocused.value = it.isFocused }
        .clickable {
            // Only flips the flag. The sheet appears when the block below composes on the next
            // pass.
            isSheetOpen.value = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Surface(
            modifier = Modifier.padding(start = 20.dp),
            color = Color.Transparent
        ) {
            val cloudIconColor = MaterialTheme.colorScheme.primary
            Image(
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp).weight(1f),
                painter = painterResource(id = icon),
                contentDescription = "World",
                colorFilter = ColorFilter.tint(cloudIconColor)
            )
        }
        Surface(
            modifier = Modifier.padding(start=0.dp).align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            Column (modifier = Modifier.background(color = Color.Transparent),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start){
                Text(text = text, modifier= Modifier.padding(start = 18.dp, end= 0.dp), color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall)
                Spacer(modifier = Modifier.height(2.dp))
                // Reads the remembered selection, so the subtitle changes as soon as a protocol is
                // picked, without re-reading preferences.
                Text(text = selectedProtocol.value, modifier= Modifier.padding(start = 18.dp, end= 0.dp).alpha(0.6f), color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = if (isTablet()) MaterialTheme.typography.headlineSmall.copy(fontSize = 14.sp) else MaterialTheme.typography.headlineSmall.copy(fontSize = 12.sp) )
            }
        }

        // The weighted spacer takes all leftover width, which pushes the arrow to the row's end.
        Spacer(modifier = Modifier.weight(1f))

        Surface(
            modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            val frontArrowColor = MaterialTheme.colorScheme.primary
            Image(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .size(width = 10.dp, height = 18.dp).weight(1f),
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                colorFilter = ColorFilter.tint(frontArrowColor),
            )
        }
    }



    // The sheet exists only while the flag is true. A dismissal by back press or drag resets the
    // flag through onDismissRequest.
    if (isSheetOpen.value) {
        ModalBottomSheet(
            onDismissRequest = {
                isSheetOpen.value = false
            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            val hasRadioButtonFocus = remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth() // Make the sheet fill the maximum available width
                    .height(340.dp)
                    .padding(start = 0.dp, top = 25.dp)
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val text = context.getString(R.string.vpn_protocols)
                    // The heading text comes from resources, while the row labels below are the
                    // raw protocol strings.
                    AddTextSettings(title = text, fontSizeText = 18.sp, fontColor = MaterialTheme.colorScheme.primary, modifierStart = 15.dp, modifierTop = 16.dp, typography = MaterialTheme.typography.titleMedium)

                    // For each available protocol: one row with a radio button and a label. The
                    // row is highlighted only when it is the focused protocol and some row still
                    // holds focus.
                    availableProtocols.forEachIndexed { index, protocol ->
                        val isRowFocused = focusedProtocol.value == protocol
                        Row (modifier = Modifier
                            .fillMaxWidth().background(if (isRowFocused && isFocusedAnyItem.value) MaterialTheme.colorScheme.inverseOnSurface else Color.Transparent)
                            .padding(start = 2.dp).onFocusChanged {
                                // hasFocus is also true when the row's focusable radio button
                                // holds focus, so focusing the child still marks the row.
                                if (it.hasFocus){
                                    focusedProtocol.value = protocol
                                }
                                // A row that loses focus clears the flag only if it is still the
                                // recorded protocol. Example: focus moves from WireGuard to IKEv2.
                                // If IKEv2 reports first, focusedProtocol becomes IKEv2, and
                                // WireGuard's later false event no longer matches and is ignored.
                                // If WireGuard reports first, it clears the flag, and IKEv2 sets
                                // it again. When focus leaves the list, the last row clears the
                                // flag.
                                if (it.hasFocus || focusedProtocol.value == protocol) {
                                    isFocusedAnyItem.value = it.hasFocus
                                }
                            }
                            .selectable(
                                selected = (protocol == selectedProtocol.value),
                                onClick = {
                                    selectedProtocol.value = protocol
                                    isSheetOpen.value  = false
                                    selectProtocolCallbackTV(protocol, context = context, serverListViewModel = serverListViewModelSplash, navHostController = navHostController)
                                },
                            ),
                            verticalAlignment = Alignment.CenterVertically) {
                            // Its onClick repeats the row's selectable handler, so selecting
                            // through either focus target updates the label, closes the sheet and
                            // then runs the callback, in that order.
                            RadioButton(
                                selected  = protocol == selectedProtocol.value,
                                onClick = {
                                    selectedProtocol.value = protocol
                                    isSheetOpen.value  = false
                                    selectProtocolCallbackTV(protocol, context = context, serverListViewModel = serverListViewModelSplash, navHostController = navHostController)
                                },
                                    modifier = Modifier.onFocusChanged {
                                        hasRadioButtonFocus.value = it.isFocused
                                             }
                                    .focusable(),
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon)
                                )
                            )
                                // The label shows the same string that is compared with
                                // selectedProtocol, so what the user sees is the value that gets
                                // stored and passed on.
                                Text(
                                    text = protocol, modifier = Modifier.padding(start = 12.dp), color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall
                                )

                        }


                    }
                }
            }
        }
    }
}
