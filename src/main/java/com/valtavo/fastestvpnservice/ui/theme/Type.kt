/*
 * Defines the app's text styling on top of Material 3. It has three parts: one font family built
 * from nine bundled weight files, a fixed Typography value that sets all fifteen styles in that
 * family, and two composable extension functions that build other Typography sets. Some styles in
 * those two sets carry colors read from resources. Every style references the shared font family,
 * so a style's fontWeight chooses which bundled file draws it. Letter spacing in the fixed value
 * is absolute, so headlineMedium's -0.14.sp at 14.sp tightens text by one percent of its size.
 */
package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.valtavo.fastestvpnservice.R

/**
 * Each entry pairs one bundled font file with the weight it answers to, and Compose picks the
 * entry whose weight matches a style's fontWeight. The nine entries cover every standard step from
 * Thin (100) to Black (900). Styles asking for constants such as Medium (500) or SemiBold (600)
 * therefore get an exact file, while a custom weight such as 450 is matched to a nearby entry.
 * Removing an entry makes styles at that weight fall back to a neighbouring file.
 */
val outfitFontFamily = FontFamily(
    Font(R.font.outfit_black, FontWeight.Black),
    Font(R.font.outfit_bold, FontWeight.Bold),
    Font(R.font.outfit_extrabold, FontWeight.ExtraBold),
    Font(R.font.outfit_semibold, FontWeight.SemiBold),
    Font(R.font.outfit_medium, FontWeight.Medium),
    Font(R.font.outfit_regular, FontWeight.Normal),
    Font(R.font.outfit_light, FontWeight.Light),
    Font(R.font.outfit_extralight, FontWeight.ExtraLight),
    Font(R.font.outfit_thin, FontWeight.Thin)

)


// Set of Material typography styles to start with
val Typography = Typography(
    displayLarge = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 28.sp
    ),
    displayMedium = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Right,
        lineHeight = 30.sp,
    ),
    displaySmall = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
    ),
    headlineLarge = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 28.sp,
    ),
    headlineMedium = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        letterSpacing = -0.14.sp,
        textAlign = TextAlign.Center,
    ),
    headlineSmall = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
    ),
    titleLarge = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 30.sp,
        textAlign = TextAlign.Center,
        letterSpacing = 0.45.sp,
        lineHeight = 50.sp,
    ),
    titleMedium = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 18.sp,
    ),
    titleSmall = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
    ),
    bodyLarge = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp
    ),
    bodyMedium = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
    ),
    bodySmall = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 30.sp
    ),
    labelLarge = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
    ),
    labelMedium = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
    ),
    labelSmall = TextStyle(
        fontFamily = outfitFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 30.sp
    )
)
/**
 * Builds a complete Typography in which all fifteen styles use outfitFontFamily and several fix a
 * color. The receiver is not read, so the result is the same whichever Typography it is called on.
 * It must run in composition because colorResource resolves each color from the current resources
 * at call time. Styles without a color, such as displaySmall or labelMedium, leave it unspecified,
 * so a Text using them takes its color from its own argument or from the surrounding content
 * color.
 */
@Composable
fun Typography.getCustomTypography(): Typography {
    // Spacing values are absolute sp, not ratios. bodyMedium's 0.21.sp at 14.sp is 0.015 of the
    // font size, and its 22.sp line height is about 1.57 times the text size. labelLarge's 30.sp
    // line height at 14.sp leaves 16.sp of extra vertical space per line.
    return Typography(
        displayLarge = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.SemiBold,
            fontSize = 18.sp,
            textAlign = TextAlign.Right,
            color = colorResource(R.color.dark_blue_gray_text)
        ),
        displayMedium = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            color = colorResource(R.color.text_color_dark_gray)
        ),
        displaySmall = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 18.sp,
            lineHeight = 30.sp
        ),
        headlineLarge = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        ),
        headlineMedium = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            textAlign = TextAlign.Right,
            color = colorResource(R.color.light_blue_2)
        ),
        headlineSmall = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp,
            lineHeight = 30.sp,
            color = colorResource(R.color.blue_text)
        ),
        // Title styles
        titleLarge = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            color = colorResource(R.color.appYellow)
        ),
        titleMedium = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            textAlign = TextAlign.Right,
            color = colorResource(R.color.appYellow)
        ),
        titleSmall = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            textAlign = TextAlign.Right,
            color = colorResource(R.color.appYellow)
        ),
        // Body styles
        bodyLarge = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            color = colorResource(R.color.white)
        ),
        bodyMedium = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            letterSpacing = 0.21.sp,
            lineHeight = 22.sp,
            color = colorResource(R.color.white)
        ),
        bodySmall = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp,
            color = colorResource(R.color.white)
        ),
        // Label styles
        labelLarge = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 30.sp,
            color = colorResource(R.color.white)
        ),
        labelMedium = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        ),
        labelSmall = TextStyle(
            fontFamily = outfitFontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            letterSpacing = 0.21.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            color = colorResource(R.color.white)
        )
    )
}

/**
 * Builds a Typography that sets only the six body and label styles. The display, headline and
 * title styles keep the Material 3 constructor defaults, which do not use outfitFontFamily, so
 * text styled with them from this set renders in the default font. Like getCustomTypography, it
 * ignores its receiver and must be called during composition because of colorResource.
 */
@Composable
fun Typography.getCustomTypography2(): Typography {
    // bodySmall and labelLarge are both 20.sp SemiBold and differ only in alignment, Center versus
    // Right. Only bodyMedium and labelSmall carry a fixed color, so the other four take their
    // color from where they are used.
    return Typography(
        bodyLarge = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = outfitFontFamily,
            textAlign = TextAlign.Center,
            letterSpacing = -0.26.sp,
         ),
        bodyMedium = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = outfitFontFamily,
            lineHeight = 22.sp,
            letterSpacing = 0.21.sp,
            color = colorResource(R.color.dark_blue_gray_text)
        ),
        bodySmall = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = outfitFontFamily,
            textAlign = TextAlign.Center
        ),
        labelLarge = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = outfitFontFamily,
            textAlign = TextAlign.Right,
        ),
        labelMedium = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = outfitFontFamily,
            textAlign = TextAlign.Right,
        ),
        labelSmall = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = outfitFontFamily,
            color = colorResource(R.color.dark_blue_gray_text)

        ),
    )

}
