/*
 * Holds one composable lambda, created once, whose body emits no UI and only decides whether to
 * skip.
 */
package com.valtavo.fastestvpnservice.fragments

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsBlankFragment {

    // Empty composable content; it only skips when nothing has changed
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        30823377,
        false,
        ) {
            composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Skipping tells the composer to jump past this group; otherwise the lambda simply
            // returns without emitting anything.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
