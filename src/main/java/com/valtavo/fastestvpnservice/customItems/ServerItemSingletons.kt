/*
 * Groups four composable lambda instances that are created once, when the object is initialized,
 * so any composable passing one of these fields always hands Compose the same lambda object and
 * its fixed key.
 */
package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, each registered under a fixed group key.
object ServerItemSingletons {
    /**
     * The key is the group key the lambda starts when invoked, and each key in these objects
     * differs from the others, so their groups stay distinct.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2045685328, false, ServerItemDividerContent) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-736033740, false, ServerItemFavoriteDividerContent) as Function2<Composer, Int, Unit>
    /**
     * Reading any one field initializes the whole object, so all four instances are created
     * together.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1912070658, false, ServerItemSearchDividerContent) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1664145355, false, ServerItemSpecificDividerContent) as Function2<Composer, Int, Unit>
}
