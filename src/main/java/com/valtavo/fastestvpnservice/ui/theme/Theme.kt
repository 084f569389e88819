package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColorScheme = lightColorScheme(
    primary = DarkText,
    onPrimary = LightBackground,
    primaryContainer = White,
    onPrimaryContainer = DarkText,
    inversePrimary = DarkText,
    secondary = AppBlue,
    onSecondary = White,
    secondaryContainer = LightCard,
    onSecondaryContainer = AppBlue,
    tertiary = AppYellow,
    onTertiary = DarkText,
    tertiaryContainer = GrayText,
    onTertiaryContainer = DarkText,
    background = LightBackground,
    onBackground = LightCard,
    surface = LightBackground,
    onSurface = DarkText,
    onSurfaceVariant = GrayText,
    inverseSurface = DarkBackground,
    inverseOnSurface = LightFocused,
    surfaceTint = AppBlue,
)

private val DarkColorScheme = darkColorScheme(
    primary = White,
    onPrimary = DarkBackground,
    primaryContainer = White,
    onPrimaryContainer = White,
    inversePrimary = White,
    secondary = AppBlue,
    onSecondary = White,
    secondaryContainer = DarkCard,
    onSecondaryContainer = AppBlue,
    tertiary = AppYellow,
    onTertiary = DarkBackground,
    tertiaryContainer = GrayText,
    onTertiaryContainer = White,
    background = DarkBackground,
    onBackground = DarkCard,
    surface = DarkBackground,
    onSurface = White,
    onSurfaceVariant = GrayText,
    inverseSurface = LightBackground,
    inverseOnSurface = DarkFocused,
    surfaceTint = AppBlue,
)

@Composable
fun FastestVPNTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography = Typography,
        content = content
    )
}
