/*
 * Holds two composable lambda instances, each built from a fixed key, an untracked flag and a
 * content block, then cast to the plain Composer-and-Int function type.
 */
package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, each registered under a fixed group key.
object NotificationItemSingletons {
    /**
     * In the cast type, the Composer is the active composer and the Int carries Compose's
     * changed-parameter bitmask for the call.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1498044108, false, NotificationItemSheetDragHandle) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1320079752, false, NotificationItemTVSheetDragHandle) as Function2<Composer, Int, Unit>
}
