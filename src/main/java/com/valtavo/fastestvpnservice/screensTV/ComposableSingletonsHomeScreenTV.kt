/*
 * Holds the fixed pieces of the TV home screen as ready-made composable lambdas: a 50dp coloured
 * band, the animated shield, a hairline divider, three 25dp tinted icons and two white 14sp
 * labels. Each field is built once when the object is first accessed, and that one instance serves
 * every call, so the blocks read only resources and constants. The Function2 fields take the
 * current Composer and an Int of change flags. The Function3 fields also take a RowScope that
 * their blocks ignore, so they fit only a Row-based slot.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavo.fastestvpnservice.R

// Shared, non-capturing composable lambdas used by the TV home screen.
object `ComposableSingletons$HomeScreenTV` {
    /**
     * The key is the group's fixed identity in the composition, so changing it makes the runtime
     * treat the content as a different group. With tracked = false the lambda records no
     * invalidation scopes, so the block must not rely on state captured from outside. The same
     * pattern holds for every field below.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -2084502758,
        tracked = false,
        block = @Composable {
            // The outer size is 50dp high by the full incoming width because height and
            // fillMaxWidth come first. The later padding only narrows the inner space, which a
            // Spacer never uses, so the band stays 50dp tall.
            Spacer(
                modifier = Modifier.height(50.dp)
                    .fillMaxWidth()
                    .background(
                        color = colorResource(id = R.color.current_connection_bg)
                    )
                    .padding(
                        start = 20.dp,
                        end = 20.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    )
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1845391811,
        tracked = false,
        block = @Composable {
            // AnimatedShield fills its parent less 12dp on every side, so in a 100dp box it draws
            // within 76dp by 76dp.
            AnimatedShield(
                modifier = Modifier.fillMaxSize().padding(
                    all = 12.dp
                )
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Dp.Hairline lays the divider out one pixel wide at any screen density. The RowScope receiver
     * exists only to fit a row slot.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 464653192,
        tracked = false,
        block = @Composable { _: RowScope ->
            HorizontalDivider(
                modifier = Modifier.width(Dp.Hairline),
                color = colorResource(id = R.color.divider_color_dark)
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * This icon and the next two share the 25dp size and differ only in drawable, description and
     * tint resource.
     */
    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -488428111,
        tracked = false,
        block = @Composable { _: RowScope ->
            Icon(
                painter = painterResource(id = R.drawable.locationnoclip),
                contentDescription = "Servers Menu Icon",
                modifier = Modifier.size(25.dp),
                tint = colorResource(id = R.color.Red1)
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1673676548,
        tracked = false,
        block = @Composable { _: RowScope ->
            Icon(
                painter = painterResource(id = R.drawable.half_circle),
                contentDescription = "Allot Time Icon",
                modifier = Modifier.size(25.dp),
                tint = colorResource(id = R.color.Yellow1)
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -146087963,
        tracked = false,
        block = @Composable { _: RowScope ->
            Icon(
                painter = painterResource(id = R.drawable.group),
                contentDescription = "Allot Time Icon",
                modifier = Modifier.size(25.dp),
                tint = colorResource(id = R.color.sky_blue)
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 37208633,
        tracked = false,
        block = @Composable {
            // The label is a literal rather than a string resource, so it reads the same in every
            // locale.
            Text(
                text = "Time Allotment",
                color = colorResource(id = R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 756679409,
        tracked = false,
        block = @Composable {
            Text(
                text = "Allotted Devices",
                color = colorResource(id = R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    ) as Function2<Composer, Int, Unit>
}
