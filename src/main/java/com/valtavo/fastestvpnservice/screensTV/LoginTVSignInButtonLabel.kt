package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.valtavo.fastestvpnservice.R

// Sign-in label drawn inside the login button's surface; turns blue while the button is focused.
internal class LoginTVSignInButtonLabel(
    private val context: Context,
    private val isButtonFocused: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(boxScope: BoxScope){
        with(boxScope) {
            Text(
                text = context.getString(R.string.signin),
                color = if (isButtonFocused.value) colorResource(R.color.blue_text) else colorResource(R.color.white),
                modifier = Modifier
                    .background(Color.Transparent)
                    .align(Alignment.Center),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
