package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.ui.graphics.Color

// Colours of the two schemes of FastestVPNTheme (Theme.kt). The screens read the scheme slots with these roles:
// background = screen, onBackground = rows/cards and sheets, inverseOnSurface = focused row, primary /
// inversePrimary = text and icons on the screen, onPrimary = the page behind web views, onSecondaryContainer /
// primaryContainer = filled button and its text, tertiaryContainer = secondary icons and labels.
val AppBlue = Color(0xFF2B6BF3)
val AppYellow = Color(0xFFFFC107)
val White = Color(0xFFFFFFFF)
val DarkText = Color(0xFF1F2A44)
val GrayText = Color(0xFF8A94A6)

val LightBackground = Color(0xFFFFFFFF)
val LightCard = Color(0xFFF2F4F8)
val LightFocused = Color(0xFFDDE5F6)

val DarkBackground = Color(0xFF0F1626)
val DarkCard = Color(0xFF1B2438)
val DarkFocused = Color(0xFF2C3A58)
