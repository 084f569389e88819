/*
 * Wraps reads and writes of Compose MutableState in one-line named functions, and adapts the
 * settings rows and text composables to a signature that also carries flags, defaults, a Composer
 * and a changed mask. The accessors hold no state of their own; each one reads or assigns only the
 * state passed to it. The wrapper composables ignore those trailing arguments and pass the rest
 * straight through, turning raw Float and Long numbers into Dp and Color on the way.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Language
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil

// Small state helpers and restart lambdas that forward their arguments to the settings screen's
// row and text composables.

private fun readLanguageTvFirstFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * The numbered flag readers and writers behave the same: each reads or sets whichever Boolean
 * state it is given, so no name is tied to one particular flag.
 */
private fun writeLanguageTvFirstFlag(state: MutableState<Boolean>, value: Boolean): Unit { state.value = value }

private fun readLanguageTvSecondFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeLanguageTvSecondFlag(state: MutableState<Boolean>, value: Boolean): Unit { state.value = value }

private fun readLanguageTvThirdFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeLanguageTvThirdFlag(state: MutableState<Boolean>, value: Boolean): Unit { state.value = value }

private fun readLanguageTvFourthFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeLanguageTvFourthFlag(state: MutableState<Boolean>, value: Boolean): Unit { state.value = value }

private fun readLanguageTvSelection(state: MutableState<Language>): Language = state.value

private fun readLanguageTvText(state: MutableState<String>): String = state.value

private fun writeSettingsTvText(state: MutableState<String>, s: String): Unit { state.value = s }

private fun writeColumnRowText(state: MutableState<String>, s: String): Unit { state.value = s }

private fun writeColumnRowSecondText(state: MutableState<String>, s: String): Unit { state.value = s }

private fun writeSmartRowText(state: MutableState<String>, s: String): Unit { state.value = s }

private fun writeSmartRowSecondText(state: MutableState<String>, s: String): Unit { state.value = s }

/**
 * This writer is internal rather than private, so other code in the module can call it; it still
 * only assigns the string to the given state.
 */
internal fun writeSmartRowThirdText(state: MutableState<String>, s: String): Unit { state.value = s }

private fun writeDarkLightThemeText(state: MutableState<String>, s: String): Unit { state.value = s }

/**
 * A composable that read this state's value recomposes after this write, because writing a
 * MutableState notifies its readers.
 */
private fun writeLanguageSelection(state: MutableState<Language>, language: Language): Unit { state.value = language }

private fun writeLanguageTvText(state: MutableState<String>, s: String): Unit { state.value = s }

@Composable
private fun addLanguageTvWrapper(icon: Int, text: String, changeLanguage: (String) -> Unit, flags: Int, composer: Composer, changed: Int): Unit { AddLanguageTV(icon, text, changeLanguage); Unit }

@Composable
private fun addRowColumnWrapper(scope: ColumnScope, icon: Int, text: String, focusRequester1: FocusRequester, focusRequester2: FocusRequester, navHostController: NavHostController, focusRequesterProtocol: FocusRequester, flags: Int, composer: Composer, changed: Int): Unit { with(scope) { AddRowSettingsColumnTV(icon, text, focusRequester1, focusRequester2, navHostController, focusRequesterProtocol) }; Unit }

@Composable
private fun addRowSmartWrapper(scope: ColumnScope, icon: Int, text: String, isSelected: Boolean, isSelected2: Boolean, navHostController: NavHostController, focusRequester2: FocusRequester, focusRequester3: FocusRequester, flags: Int, composer: Composer, changed: Int): Unit { with(scope) { AddRowSettingsSmartTV(icon, text, isSelected, isSelected2, navHostController, focusRequester2, focusRequester3) }; Unit }

@Composable
private fun addRowSettingsWrapper(scope: ColumnScope, icon: Int, text: String, iconSize: Float, onClick: () -> Unit, isSelected: Boolean, flags: Int, defaults: Int, composer: Composer, changed: Int): Unit { with(scope) { AddRowSettingsTV(icon, text, Dp(iconSize), onClick, isSelected) }; Unit }

@Composable
private fun addRowSwitchWrapper(scope: ColumnScope, icon: Int, text: String, focusRequester3: FocusRequester, vpnConnectionsUtil: VPNConnectionsUtil, flags: Int, composer: Composer, changed: Int): Unit { with(scope) { AddRowSwitchTV(icon, text, focusRequester3, vpnConnectionsUtil) }; Unit }

@Composable
private fun addTextSettingsWrapper(scope: ColumnScope, text: String, backgroundColor: Long, shadowColor: Long, shadowOffsetX: Float, shadowOffsetY: Float, textStyle: TextStyle, isSelected: Boolean, flags: Int, defaults: Int, composer: Composer, changed: Int): Unit { with(scope) { AddTextSettingsTV(text, Color(backgroundColor.toULong()), Color(shadowColor.toULong()), Dp(shadowOffsetX), Dp(shadowOffsetY), textStyle, isSelected) }; Unit }
