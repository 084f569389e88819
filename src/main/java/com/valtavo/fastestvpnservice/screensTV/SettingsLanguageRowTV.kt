/*
 * Renders a TV settings row that opens a full-height bottom sheet listing every entry of
 * languages, each with a radio button. Picking an entry stores its identifier through
 * BasePreferenceHelper and applies it as the app locale. On Android 13 and later it uses
 * LocaleManager; on older versions it uses AppCompatDelegate plus a resources configuration
 * update. Remembered state links the parts: isLanguage shows or hides the sheet, selectedLanguage
 * drives the radio buttons, and selectedLanguageModel with isFocused3 decides which row gets the
 * focus highlight.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.app.LocaleManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.LocaleListCompat
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.languages
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettingsLanguage
import java.util.Locale

/**
 * Icon is a drawable resource id for the leading image. changeLanguage receives the settings
 * title, re-read after a locale change, and is called only on the path for versions before Android
 * 13.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddLanguageTV(
    Icon: Int,
    text: String,
    changeLanguage: (String) -> Unit,
) {
    // Focus flag for the top row only; it swaps that row's background between inverseOnSurface and
    // onBackground.
    val isFocused = remember { mutableStateOf(false) }
    // One focus flag shared by every language row in the sheet. Each row writes its own focus
    // state into it, so it holds whatever the most recently reporting row said.
    val isFocused3 = remember { mutableStateOf(false) }
    // True while the sheet is shown. Clicking the row sets it, and only the sheet's dismiss
    // request clears it, because choosing a language leaves the sheet open.
    val isLanguage = remember { mutableStateOf(false) }
    // Starts at languages[0], so languages must not be empty. After that it follows whichever row
    // gained focus most recently and is never reset when focus leaves the list.
    val selectedLanguageModel = remember { mutableStateOf(languages[0]) }
    // Skipping the partially expanded state makes the sheet open straight to full height, matching
    // its fillMaxSize modifier.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val basePreferenceHelper = BasePreferenceHelper(context)
    // Because of remember, the stored preference is read only on first composition. Later changes
    // come from onLanguageSelect, which updates this state and the saved value together.
    val selectedLanguage = remember { mutableStateOf(basePreferenceHelper.language) }

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 5.dp, end = 27.dp)
        .clip(RoundedCornerShape(4.dp))
        .background(
            color = if (isFocused.value) {
                MaterialTheme.colorScheme.inverseOnSurface // Focused background color
            } else {
                MaterialTheme.colorScheme.onBackground // Default background color
            }
        )
        .onFocusChanged {
            isFocused.value = it.isFocused
        }
        .clickable {
            // Clicking, or pressing the select key on a remote while the row is focused, opens the
            // language sheet.
            isLanguage.value = true
        }
        .onKeyEvent(SettingsTVLanguageRowDownKeyToTabBar)
        .height(61.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .padding(start = 20.dp)
        ) {
            Image(painter = painterResource(id = Icon),
                contentDescription = "Select Theme",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .padding(start = 18.dp)
        ) {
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

        // Takes up the free width, so the arrow image is pushed to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 20.dp)
                .align(Alignment.CenterVertically)
        ) {

            Image(
                painter = painterResource(R.drawable.frontarrow3x),
                modifier = Modifier
                    .padding(end = 3.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
                contentDescription = "Front_Arrow"
            )
        }
    }
    if (isLanguage.value) {

        // Present in composition only while isLanguage is true. The empty dragHandle removes the
        // handle, so the sheet closes through its dismiss request, such as the back key.
        ModalBottomSheet(
            onDismissRequest = {
                isLanguage.value = false
            },
            modifier = Modifier
                .padding(start = 0.dp, top = 15.dp)
                .fillMaxSize(),
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = {},
        ) {
            Column(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxSize()
                    .padding(start = 0.dp, top = 15.dp, bottom = 25.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title string is read from the current context's resources, so it follows the
                // locale in effect when the sheet composes.
                AddTextSettingsLanguage(
                    text = context.getString(R.string.select_language),
                    fontSize = 18.sp,
                    textColor = MaterialTheme.colorScheme.primary,
                    paddingStart = 15.dp,
                    titleSmall = MaterialTheme.typography.titleSmall
                )
                Spacer(Modifier.height(25.dp))
                // This inner scrolling column holds the list so every entry can be reached while
                // the title above stays fixed.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(top = 10.dp, bottom = 10.dp)
                ) {

                    languages.forEach {
                        // Marks the language that last received focus so its row can be highlighted
                        val isLastFocused = selectedLanguageModel.value == it

                        // The row and its radio button share this handler so both do the same work
                        // in order: update the state, persist the identifier, switch the app
                        // locale, then call serverDataApi. For example, if an identifier were
                        // "fr", that tag becomes a LocaleList, and on recomposition the radio
                        // button of that entry is the selected one.
                        val onLanguageSelect = {
                            selectedLanguage.value = it.identifier
                            basePreferenceHelper.saveLanguage(selectedLanguage.value)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                val localeManager =
                                    context.getSystemService(LocaleManager::class.java)
                                // The !! throws NullPointerException if the service lookup returns
                                // null.
                                localeManager!!.applicationLocales =
                                    LocaleList.forLanguageTags(it.identifier)
                            } else {
                                // Older versions go through AppCompat's per-app locale. They then
                                // also patch the current resources, so strings read through this
                                // context right away use the new locale.
                                AppCompatDelegate.setApplicationLocales(
                                    LocaleListCompat.forLanguageTags(it.identifier)
                                )
                                val resources: Resources = context.resources
                                val configuration: Configuration =
                                    context.resources.configuration
                                // setLocale changes the configuration object held by resources,
                                // and updateConfiguration applies it back with the same display
                                // metrics.
                                configuration.setLocale(Locale.forLanguageTag(it.identifier))
                                resources.updateConfiguration(
                                    configuration,
                                    context.resources.displayMetrics
                                )
                                // Read after the update so the caller gets the settings title in
                                // the new language.
                                changeLanguage(context.getString(R.string.settings))
                            }
                            splashViewModelSplash.serverDataApi()
                        }

                        // Each row is both the selectable item and the focus target for D-pad
                        // navigation inside the list.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp)
                                .background(
                                    if (isLastFocused && isFocused3.value) {
                                        MaterialTheme.colorScheme.inverseOnSurface
                                    } else {
                                        Color.Transparent
                                    }
                                )
                                .padding(
                                    start = 2.dp,
                                    top = 15.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                )
                                .onFocusChanged { focusState ->
                                    if (focusState.isFocused) {
                                        // Only gaining focus updates the model. Losing focus
                                        // leaves it pointing at this row until another row takes
                                        // focus.
                                        selectedLanguageModel.value = it
                                    }
                                    isFocused3.value = focusState.isFocused
                                }
                                .selectable(
                                    selected = (selectedLanguage.value == it.identifier),
                                    onClick = {
                                        onLanguageSelect()
                                    }
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Uses the same selected test as the row, so the radio button and the
                            // row always agree; its own click runs the same handler.
                            RadioButton(
                                selected = (selectedLanguage.value == it.identifier),
                                onClick = { onLanguageSelect() },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = colorResource(id = R.color.radio_button_blue),
                                    unselectedColor = colorResource(id = R.color.gray_icon)
                                ),
                            )
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .padding(start = 5.dp)
                                    .background(Color.Transparent)
                            ) {
                                Text(
                                    text = it.title,
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier
                                        .padding(start = 0.dp)
                                )

                                // The subtitle is drawn at 40% opacity so it reads as secondary to
                                // the title above it.
                                Text(
                                    text = it.subTitle,
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier
                                        .padding(top = 2.dp)
                                        .alpha(0.4f)
                                )
                            }
                        }
                        // An empty 1dp surface serves as a divider below each row. It is inset
                        // 55dp from the start so it begins past the radio button.
                        Surface(
                            color = colorResource(id = R.color.gray_icon),
                            modifier = Modifier
                                .padding(start = 55.dp)
                                .height(1.dp)
                                .fillMaxWidth()
                                .alpha(0.4f)
                        ) {

                        }
                    }
                }
            }

        }
    }
}
