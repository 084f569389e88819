/*
 * Holds app-wide option lists (theme labels, Language entries, sort filters) and top-level Compose
 * MutableState flags, so any composable reading them recomposes when they change.
 */
package com.valtavo.fastestvpnservice.beans

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val themesList = listOf(
    "System Default",
    "Light Mode",
    "Dark Mode"
)

val languages = listOf(
    Language("English","English", "en"),
    Language("中文","Chinese", "zh-CN"),
    Language("Nederlands","Dutch", "nl"),
    Language("Français","French", "fr"),
    Language("Deutsch","German", "de"),
    Language("Italiano","Italian", "it"),
    Language("日本語","Japanese", "ja"),
    Language("Polski","Polish", "pl"),
    Language("Português","Portuguese", "pt"),
    Language("Русский","Russian", "ru"),
    Language("Español","Spanish", "es"),
    Language("Svenska","Swedish", "sv"),
    Language("Türkçe","Turkish", "tr"),
)


/**
 * Starts false on its own; nothing here ties it to selectedtheme, so callers keep the two in step.
 */
var isDarkTheme: MutableState<Boolean> = mutableStateOf(false)
/**
 * Defaults to themesList[0], "System Default"; the selection is the label string itself and must
 * match an entry exactly.
 */
var selectedtheme: MutableState<String> = mutableStateOf(themesList[0])

val filterList = listOf("Popularity", "Alphabetically")


var toChangeServer: MutableState<Boolean> = mutableStateOf(false)
