/*
 * Holds the composable lambdas for the TV settings screen: a search hint label, a 21dp search icon
 * and seven blocks that emit nothing. Each is built once and reused. The Function2 fields take the
 * current Composer and an Int of change flags. The single Function3 field also takes a ColumnScope
 * it does not use, so it fits only a Column-based slot.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// Shared, non-capturing composable lambdas used by the TV settings screen.
object `ComposableSingletons$SettingsScreenTV` {
    /**
     * An empty block emits no nodes, so any slot given it adds no layout space; the same holds for
     * the other empty fields below.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1740557117,
        tracked = false,
        block = @Composable {
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1133080355,
        tracked = false,
        block = @Composable {
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 414204904,
        tracked = false,
        block = @Composable {
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -232722732,
        tracked = false,
        block = @Composable {
            // The explicit colour resource overrides the colour carried by displaySmall. Size,
            // weight and spacing still come from that style.
            Text(
                text = "Search Location",
                color = colorResource(id = R.color.dark_blue_gray_text),
                style = MaterialTheme.typography.displaySmall
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 2108340531,
        tracked = false,
        block = @Composable {
            // No tint is passed, so the icon takes the current LocalContentColor of the place
            // where it is shown. The single 21dp value sets both width and height.
            Icon(
                painter = painterResource(id = R.drawable.search3x),
                contentDescription = "Search Icon",
                modifier = Modifier.size(21.dp)
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * This block's ColumnScope receiver is never read and exists only to match a Column content
     * slot.
     */
    internal val lambda_6: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -624699409,
        tracked = false,
        block = @Composable { _: ColumnScope ->
        }
    ) as Function3<ColumnScope, Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -84000171,
        tracked = false,
        block = @Composable {
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -315007738,
        tracked = false,
        block = @Composable {
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1098411122,
        tracked = false,
        block = @Composable {
        }
    ) as Function2<Composer, Int, Unit>
}
