package com.valtavo.fastestvpnservice.beans

// A TV settings tile: drawable name and label.
data class SettingsData(val iconItem: String, val iconName: String)
