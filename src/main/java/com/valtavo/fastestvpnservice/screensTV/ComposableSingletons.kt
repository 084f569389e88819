package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambdas used by the split tunneling TV screen.
 */
object `ComposableSingletons$SplitTunnelingTV` {
    // Empty composable content: only skips its group when nothing changed
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -1688605256,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
