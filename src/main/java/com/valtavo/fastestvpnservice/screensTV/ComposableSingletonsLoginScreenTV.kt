/*
 * Supplies the email and password icons of the TV login screen. Each icon is built once as a
 * composable lambda and reused on every call with the current Composer and an Int of change flags.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// Shared, non-capturing composable lambdas used by the TV login screen.
object `ComposableSingletons$LoginScreenTVKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 2034856617,
        tracked = false,
        block = @Composable {
            // Width and height are both set to 24dp, so the drawable is scaled into a square
            // whatever its own size. The white colour resource replaces the drawable's own
            // colours.
            Icon(
                painter = painterResource(id = R.drawable.sms3x),
                contentDescription = "Email Logo",
                modifier = Modifier.size(24.dp, 24.dp),
                tint = colorResource(id = R.color.white)
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -679749408,
        tracked = false,
        block = @Composable {
            // This icon uses the same square size and tint as the email icon; only the drawable
            // and description differ.
            Icon(
                painter = painterResource(id = R.drawable.lock3x),
                contentDescription = "Password Logo",
                modifier = Modifier.size(24.dp, 24.dp),
                tint = colorResource(id = R.color.white)
            )
        }
    ) as Function2<Composer, Int, Unit>
}
