/*
 * Holds two composable lambdas as vals of an object, so each lambda is created once, when the
 * object is first initialized.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

object `ComposableSingletons$SignUpScreenKt` {
    internal val lambda_1: @Composable () -> Unit = { ComposableSingletonsSignUpScreenKtClosure() }

    /**
     * Draws the lock3x drawable as a 24 by 24 dp icon, tinted with the white color resource and
     * labelled for accessibility.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.lock3x), contentDescription = "Password Logo", modifier = Modifier.Companion.size(24.0f.dp, 24.0f.dp), tint = colorResource(id = R.color.white))
    }
}
