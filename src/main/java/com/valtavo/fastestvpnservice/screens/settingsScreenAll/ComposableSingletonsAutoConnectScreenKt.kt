/*
 * Three composable lambdas are created once, when this object is first initialised, and kept for
 * later use. The first two draw nothing and only decide whether to skip their group. The third
 * draws the back-arrow drawable, tinted with the theme's primary colour.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$AutoConnectScreen` {

    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        360216287,
        false
    ) { composer: Composer, it: Int ->
        if (it and 0b1011 != 0b0010 || !composer.skipping) {
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Same empty-body skip check as lambda_1, under its own key.
     */
    internal var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        679626272,
        false
    ) { composer: Composer, it: Int ->
        if (it and 0b1011 != 0b0010 || !composer.skipping) {
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    // Back-arrow navigation icon
    internal var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(621448288, false, @Composable {
            // The separate 18 dp by 12 dp sizes give the arrow a non-square box.
            Icon(
                painter = painterResource(
                    id = com.valtavo.fastestvpnservice.R.drawable.backarrow3x
                ),
                contentDescription = "Arrow-Back",
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(
                    width = 18.dp,
                    height = 12.dp
                )
            )
    }) as Function2<Composer, Int, Unit>
}
