/*
 * Keeps five composable lambda instances in one object; each field pairs a content block with its
 * own fixed integer key, and the stored instance is reused for the life of the process.
 */
package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, each registered under a fixed group key.
object ServerItemTVSingletons {
    /**
     * Because the instance sits in a val, every read yields the same key and block, which lets
     * Compose treat it as an unchanged argument.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(320976419, false, ServerItemTVLeadingSpacerContent) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(918156954, false, ServerItemTVTrailingSpacerContent) as Function2<Composer, Int, Unit>
    /**
     * As with the others, the false flag leaves this lambda untracked for invalidation.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1183654290, false, ServerItemTVSearchDividerContent) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(960364147, false, ServerItemTVFavoriteLeadingSpacerContent) as Function2<Composer, Int, Unit>
    /**
     * The unchecked cast is suppressed per field, since the declared type is the generic
     * two-argument function rather than a composable lambda type.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-646336726, false, ServerItemTVFavoriteTrailingSpacerContent) as Function2<Composer, Int, Unit>
}
