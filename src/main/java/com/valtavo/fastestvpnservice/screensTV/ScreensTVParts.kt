package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.customItems.SearchServerItemTV
import kotlinx.coroutines.coroutineScope

// Same-package pieces the TV screens call: the login form's labels, icon, button label and error snackbars
// (their bodies are the LoginScreenTV closures), the any-specific location row, the split-tunnel app row and
// the home screen's shield.

@Composable
fun EmailLabel(context: Context) {
    LoginTVEmailLabel(context)()
}

@Composable
fun PasswordLabel(context: Context) {
    LoginTVPasswordLabel(context)()
}

/** Leading icon of a TV text field: [res1] in the dark theme, [res2] in the light one, [size] dp square. */
@Composable
fun TVImage(res1: Int, res2: Int, size: Int) {
    Image(
        painter = painterResource(id = if (isDarkTheme.value) res1 else res2),
        contentDescription = null,
        modifier = Modifier.size(size.dp)
    )
}

@Composable
fun BoxScope.ButtonLabel(context: Context, isFocused: Boolean) {
    val isButtonFocused = remember { mutableStateOf(isFocused) }
    isButtonFocused.value = isFocused
    LoginTVSignInButtonLabel(context, isButtonFocused)(this)
}

suspend fun showEmailError(snackBarStateRed: SnackbarHostState, context: Context) = coroutineScope {
    LoginTVEmailRequiredSnackbar(snackBarStateRed, context)(this)
}

suspend fun showPasswordError(snackBarStateRed: SnackbarHostState, context: Context) = coroutineScope {
    LoginTVPasswordRequiredSnackbar(snackBarStateRed, context)(this)
}

suspend fun showPasswordFormatError(snackBarStateRed: SnackbarHostState, context: Context) = coroutineScope {
    LoginTVPasswordInvalidSnackbar(snackBarStateRed, context)(this)
}

suspend fun showLoginError(snackBarStateRed: SnackbarHostState, message: String) = coroutineScope {
    LoginTVErrorMessageSnackbar(snackBarStateRed, message)(this)
}

/** A location row of the any-specific list: picking it makes it the smart-connect server (SearchServerItemTV). */
@Composable
fun ServerListItemTV(item: Server, navHostController: NavHostController) {
    SearchServerItemTV(item, navHostController, item.ping)
}

/** An installed app with a check box; [onChange] gets the new choice, which is also kept in the entry. */
@Composable
fun SplitTunnelEntryTV(
    context: Context,
    applicationEntry: SelectApplicationEntry,
    onChange: (Boolean) -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    val checked = applicationEntry.isSelected.value
    val toggle = {
        applicationEntry.isSelected.value = !checked
        onChange(!checked)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isFocused) MaterialTheme.colorScheme.inverseOnSurface else Color.Transparent)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable { toggle() }
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = rememberDrawablePainter(drawable = applicationEntry.icon),
            contentDescription = applicationEntry.toString(),
            modifier = Modifier.size(40.dp)
        )
        Text(
            text = applicationEntry.toString(),
            modifier = Modifier
                .padding(start = 12.dp, end = 20.dp)
                .weight(1f),
            color = MaterialTheme.colorScheme.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodySmall
        )
        Checkbox(
            checked = checked,
            onCheckedChange = { toggle() },
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(id = R.color.blue_text),
                uncheckedColor = colorResource(id = R.color.switch_gray),
            )
        )
    }
}

/** The shield of the connection panel, slowly pulsing. */
@Composable
fun AnimatedShield(modifier: Modifier) {
    val transition = rememberInfiniteTransition(label = "shield")
    val scale by transition.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "shieldScale"
    )
    Icon(
        painter = painterResource(id = R.drawable.ic_shield),
        contentDescription = "Shield",
        modifier = modifier
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .alpha(scale.coerceAtMost(1f)),
        tint = Color.Unspecified
    )
}
