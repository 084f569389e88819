/*
 * Keeps two composable lambda instances in one object, so every read of a field returns the same
 * instance instead of building a new lambda.
 */
package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, each registered under a fixed group key.
object CountryItemSingletons {
    /**
     * Passing false as the tracked flag means this lambda records no composition scopes for
     * invalidation, so changing its block later would not trigger recomposition.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-715230421, false, CountryItemBottomBorderContent) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(536618168, false, CountryItemExpandableRowDividerContent) as Function2<Composer, Int, Unit>
}
