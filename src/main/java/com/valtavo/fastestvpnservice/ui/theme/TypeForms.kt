package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

// The other call forms the screens use for the custom typographies of Type.kt:
// `getCustomTypography(MaterialTheme.typography)` and `MaterialTheme.typography.customTypography`.

@Composable
fun getCustomTypography(typography: Typography): Typography = typography.getCustomTypography()

@Composable
fun getCustomTypography2(typography: Typography): Typography = typography.getCustomTypography2()

@get:JvmName("customTypographyOf")
val Typography.customTypography: Typography
    @Composable get() = getCustomTypography()
