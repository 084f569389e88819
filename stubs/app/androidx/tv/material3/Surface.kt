// Stand-in for androidx.tv:tv-material3 (non-interactive Surface, SurfaceDefaults, SurfaceColors), which no
// registry serves. Built on Compose foundation and material3: a Box filled with the container colour that gives
// its content the content colour, with only the parameters the app passes (screensTV/LoginScreenTVKt.kt).
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Immutable
class SurfaceColors internal constructor(
    val containerColor: Color,
    val contentColor: Color
)

object SurfaceDefaults {
    @ReadOnlyComposable
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor)
    ) = SurfaceColors(containerColor, contentColor)
}

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = modifier.background(colors.containerColor), propagateMinConstraints = true) {
        CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
            content()
        }
    }
}
