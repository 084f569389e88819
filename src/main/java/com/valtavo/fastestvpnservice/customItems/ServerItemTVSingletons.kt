package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, each registered under a fixed group key.
object ServerItemTVSingletons {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(320976419, false, ServerItemTVLambda1) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(918156954, false, ServerItemTVLambda2) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1183654290, false, ServerItemTVLambda3) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(960364147, false, ServerItemTVLambda4) as Function2<Composer, Int, Unit>
    @Suppress("UNCHECKED_CAST")
    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-646336726, false, ServerItemTVLambda5) as Function2<Composer, Int, Unit>
}
