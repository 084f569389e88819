/*
 * Builds the rows and labels of a TV settings screen, with row highlighting driven by D-pad focus.
 * A row tracks its own focus in remembered state, swaps its background colour from it, and runs
 * the caller's onClick when selected. On a row marked as the last one, pressing down also sets the
 * shared isSecondItemPressed flag from the navigation package before focus moves on. Text labels
 * are plain Text elements that take focus only when asked. A private helper launches the system
 * VPN settings screen.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.valtavo.fastestvpnservice.navigation.isSecondItemPressed
import com.valtavo.fastestvpnservice.R

private fun gotoVPNSettingsTV(context: Context) {
    try {
        // Uses the implicit "android.net.vpn.SETTINGS" action, so the result depends on which
        // system activity, if any, answers it on the device.
        val intent = Intent("android.net.vpn.SETTINGS")
        // NEW_TASK lets the launch work from any Context, including a non-Activity one, which
        // would otherwise throw.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ContextCompat.startActivity(context, intent, Bundle())
    } catch (e: Exception) {
        // Any launch failure, such as no activity handling the action, is only printed; the caller
        // gets no signal and the screen stays put.
        e.printStackTrace()
    }
}

@Composable
fun ColumnScope.AddRowSettingsTV(
    icon: Int,
    text: String,
    height: Dp = 40.dp,
    onClick: () -> Unit,
    isLastRow: Boolean = false
) {

    // Set by onFocusChanged below and read by the background colour, so the highlight follows
    // D-pad focus. remember keeps the value per row across recompositions.
    var buttonFocus by remember { mutableStateOf(false) }

    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 5.dp,
                end = 27.dp,
                bottom = 0.dp
            )
            .clip(shape = RoundedCornerShape(4.dp))
            .background(
                color = if (buttonFocus) {
                    // The focused row gets inverseOnSurface; every other row keeps onBackground.
                    MaterialTheme.colorScheme.inverseOnSurface
                } else {
                    MaterialTheme.colorScheme.onBackground
                }
            )
            .onKeyEvent {
                // On the last row, a D-pad down press flags the bottom bar's second item
                if (isLastRow && it.type == KeyEventType.KeyDown &&
                    it.key == Key.DirectionDown
                ) {
                    // This writes shared state that other code reads. Nothing here clears it, so
                    // it stays true until something else resets it.
                    isSecondItemPressed.value = true
                }
                // Returning false leaves the key event unconsumed, so the normal focus search
                // still moves focus down after the flag is set.
                return@onKeyEvent false
            }
            .onFocusChanged { focusState ->
                buttonFocus = focusState.isFocused
            }
            .height(61.dp)
            .clickable {
                // clickable also makes the row focusable, which is what lets onFocusChanged fire
                // on a remote. The select key runs this callback.
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Leading icon, inset 20dp from the row's start. It is tinted with the theme's primary
        // colour so it matches the label.
        Surface(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
        }
        // Label surface. The 18dp gap after the icon comes from the Text's own start padding, and
        // maxLines = 1 keeps the row at its fixed 61dp height.
        Surface(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            color = Color.Transparent
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(
                        start = 18.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .weight(1f), color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // Takes all remaining width, pushing the arrow to the far end. The arrow then sits 20dp
        // inside the row's 27dp end padding.
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 20.dp,
                    bottom = 0.dp
                )
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
        }
    }
}

@Composable
fun ColumnScope.AddTextSettingsTV(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    bottomPadding: Dp = 0.dp,
    startPadding: Dp = 0.dp,
    style: TextStyle,
    isFocusable: Boolean = false
) {
    // focusable(isFocusable) defaults to false, so labels are skipped by D-pad navigation unless
    // the caller opts in. Only start and bottom padding are applied.
    val modifier = Modifier
        .padding(
            start = startPadding,
            bottom = bottomPadding
        )
        .focusable(isFocusable)
    Text(text = text, modifier = modifier, color = textColor, style = style)
}
