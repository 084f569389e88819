/*
 * Provides the search icon of the TV server list screen as a single composable lambda. It is built
 * once and reused on every call with the current Composer and change flags.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// Shared, non-capturing composable lambdas used by the TV server list screen.
object `ComposableSingletons$ServerListScreenTV` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -6559942,
        tracked = false,
        block = @Composable {
            // The tint comes from MaterialTheme.colorScheme.primary, so it follows whichever theme
            // encloses the call site rather than a fixed colour resource.
            Icon(
                painter = painterResource(id = R.drawable.search3x),
                contentDescription = "Email Logo",
                modifier = Modifier.size(20.dp, 20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as Function2<Composer, Int, Unit>
}
