/*
 * Shows a TV settings row that opens a modal bottom sheet for choosing one of the entries in
 * themesList, then saves the choice through BasePreferenceHelper and sets the shared isDarkTheme
 * value. The remembered state covers whether the sheet is visible, the selected theme (read once
 * from the stored preference), the option that last gained focus, whether an option has focus, and
 * the system dark flag from first composition. Clicking the row shows the sheet, and picking an
 * option saves it, updates isDarkTheme and hides the sheet. Focus callbacks switch the background
 * colours of the row and of each option.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.themesList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettings

// Settings row that lets the user pick the dark/light theme, with a bottom
// sheet listing the available choices.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddRowDarkLightThemeTV(
    icon: ImageVector,
    text: String
) {
    // The context is used for string lookups in the sheet and to build the preference helper.
    val context = LocalContext.current
    // Because skipPartiallyExpanded is false, the sheet may also rest half expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    var showThemeBottomSheet by remember { mutableStateOf(false) }
    val basePreferenceHelper = BasePreferenceHelper(context)
    // This starts from the saved preference. Every option click writes both this state and the
    // preference, so the radio buttons and storage stay in step.
    var selectedTheme by remember { mutableStateOf(basePreferenceHelper.theme) }
    // Holds the option that most recently gained focus, starting at the first entry. It decides
    // which option is highlighted.
    var firstThemeOption by remember { mutableStateOf(themesList[0]) }
    val isSystemDark = isSystemInDarkTheme()
    // Set from isSystemInDarkTheme at first composition only. Later system changes do not update
    // it, so "system default" applies this captured value.
    var systemTheme by remember { mutableStateOf(isSystemDark) }
    // Drives the row's background. When it is true the row uses inverseOnSurface, otherwise
    // onBackground.
    var focusRowStatus by remember { mutableStateOf(false) }
    var focusButtonStatus by remember { mutableStateOf(false) }
    // Mirrors the most recent focus event reported by any option. Once focus leaves the options,
    // the highlight goes away.
    var anyItemFocused by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, end = 27.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(
                if (focusRowStatus) MaterialTheme.colorScheme.inverseOnSurface else MaterialTheme.colorScheme.onBackground
            )
            .onFocusChanged {
                // Tracks focus so the background chosen above changes whenever the row gains or
                // loses focus.
                focusRowStatus = it.isFocused
            }
            .clickable {
                // Only opens the sheet. The sheet closes again on dismiss or after a selection.
                showThemeBottomSheet = true
            }
            .height(61.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon
        Surface(
            modifier = Modifier.padding(start = 20.dp),
            color = Color.Transparent
        ) {
            // The caller's icon, tinted with the theme's primary colour so it follows light or
            // dark mode.
            Image(
                imageVector = icon,
                contentDescription = "Select Theme",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }

        // Text
        Surface(
            modifier = Modifier.padding(start = 18.dp),
            color = Color.Transparent
        ) {
            // Caller-supplied label, limited to one line so a long title cannot grow the 61dp row.
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium

            )
        }

        // Spacer that will push the ImageButton to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // Icon for arrow
        Surface(
            modifier = Modifier
                .padding(end = 20.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            // A fixed 10 by 18 dp trailing arrow, tinted like the icon.
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 3.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }


    // The sheet exists only while this flag is true. Both onDismissRequest and each option's click
    // clear it, which removes the sheet from composition.
    if (showThemeBottomSheet) {
        // The drag handle is replaced by a 10dp spacer, so no handle bar is drawn above the
        // content.
        ModalBottomSheet(
            onDismissRequest = { showThemeBottomSheet = false },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = {
                Spacer(modifier = Modifier.height(10.dp))
            },
            content = {


                Box(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .fillMaxWidth()
                        .height(250.dp)
                        .padding(start = 0.dp, top = 25.dp),
                    contentAlignment = Alignment.TopStart
                ) {

                    // Runs on every recomposition of the sheet content and logs the captured
                    // system flag.
                    Log.d("test_theme", "systemTheme -> ${systemTheme}")

                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Heading above the options, drawn by AddTextSettings from the settings
                        // screen with the appearance string.
                        AddTextSettings(
                            context.getString(R.string.appearance),
                            18.sp,
                            MaterialTheme.colorScheme.primary,
                            20.dp,
                            16.dp,
                            MaterialTheme.typography.titleSmall
                        )

                        // Labels are assigned by position. Index 0 is system default, 1 is light
                        // and 2 is dark, and any later entry gets no label text. Comparisons check
                        // the earliest index first, so a duplicate value takes the label of its
                        // first occurrence.
                        themesList.forEach { theme ->

                            var themeText: String = ""
                            // Equality with themesList[0] marks the system-default entry. The same
                            // test decides how isDarkTheme is set on click.
                            if (theme == themesList[0]) {
                                themeText = context.getString(R.string.system_default)
                            } else if (theme == themesList[1]) {
                                themeText = context.getString(R.string.light_mode)
                            } else if (theme == themesList[2]) {
                                themeText = context.getString(R.string.dark_mode)
                            }
                            // True only for the option equal to firstThemeOption. It is computed
                            // just before that option's background is chosen.
                            focusButtonStatus = firstThemeOption == theme
                            // An option is highlighted only when it is the last-focused one and an
                            // option currently has focus. With focus on option 2, only option 2
                            // shows inverseOnSurface.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(if (focusButtonStatus && anyItemFocused)
                                        MaterialTheme.colorScheme.inverseOnSurface
                                    else
                                        Color.Transparent
                                    )
                                    .padding(start = 2.dp)
                                    .onFocusChanged {
                                        // Only gaining focus moves the highlight target. Losing
                                        // focus leaves firstThemeOption unchanged.
                                        if (it.isFocused) {
                                            firstThemeOption = theme
                                        }
                                        // This clears the highlight when focus leaves the list.
                                        anyItemFocused = it.isFocused
                                    }
                                    .selectable(
                                        selected = (theme == selectedTheme),
                                        onClick = {
                                            selectedTheme = theme
                                            basePreferenceHelper.saveTheme(selectedTheme)

                                            if (selectedTheme == themesList[0]) {
                                                // System default reuses the flag captured at first
                                                // composition.
                                                Log.d("test_theme", "true: -> ${systemTheme}")
                                                // For example, if the system was dark when the row
                                                // first composed, choosing system default sets
                                                // isDarkTheme to true.
                                                isDarkTheme.value = systemTheme

                                            } else {
                                                // An explicit choice ignores the system flag.
                                                Log.d("test_theme", "false: -> ${systemTheme}")
                                                // Only themesList[2] turns dark mode on. Choosing
                                                // themesList[1] sets false.
                                                isDarkTheme.value =
                                                    selectedTheme == themesList[2]
                                            }
                                            showThemeBottomSheet = false
                                        }
                                    ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The button's onClick repeats the row's selectable logic, so
                                // activating either one saves the choice, updates isDarkTheme and
                                // closes the sheet.
                                RadioButton(
                                    selected = (theme == selectedTheme),
                                    onClick = {
                                        selectedTheme = theme
                                        basePreferenceHelper.saveTheme(selectedTheme)
                                        if (selectedTheme == themesList[0]) {
                                            // Same system-default branch as the row's click.
                                            Log.d("test_theme", "true: -> ${systemTheme}")
                                            isDarkTheme.value = systemTheme

                                        } else {
                                            // Same explicit-choice branch as the row's click.
                                            Log.d("test_theme", "false: -> ${systemTheme}")
                                            isDarkTheme.value =
                                                selectedTheme == themesList[2]
                                        }
                                        showThemeBottomSheet = false
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(id = R.color.radio_button_blue),
                                        unselectedColor = colorResource(id = R.color.gray_icon)
                                    )
                                )

                                Text(
                                    text = themeText,
                                    modifier = Modifier
                                        .padding(start = 12.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }

            }
        )
    }
}
