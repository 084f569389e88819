package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, each registered under a fixed group key.
object AutoConnectItemSingletons {
    /**
     * Created once with the object and reused everywhere; the key must stay distinct from every
     * other lambda's key.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1834794962, false, AutoConnectItemWifiDividerContent) as Function2<Composer, Int, Unit>
}
