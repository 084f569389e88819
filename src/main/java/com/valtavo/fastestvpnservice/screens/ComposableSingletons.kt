/*
 * Holds ready-made composable lambdas that screens pass as slot content: leading icons for text
 * fields, a back arrow, a search icon, a filter icon, a divider and empty placeholders. Each
 * nested object's vals are built once, when that object is first used. The screens then reuse the
 * same instances on every recomposition. The objects hold no mutable state, and nothing depends on
 * the order of calls.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

/**
 * Each lambda ends in a cast to a generic Function2 or Function3. Type erasure means the runtime
 * cannot check those type arguments, so this suppression silences the warning.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletons {

  internal object ForgotPasswordKt {
    /**
     * The first argument is the key Compose uses for this lambda's group. The false turns off
     * change tracking, which suits a lambda that captures nothing and so never changes.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1028798542, false) @Composable {
      // The same sms3x icon, at 24 by 24 dp and tinted white, appears in LoginScreen.lambda_1 and
      // in the sign-up closure, so a visual change here may need repeating there.
      Icon(
        painter = painterResource(R.drawable.sms3x),
        contentDescription = "Email Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = colorResource(R.color.white),
      )
    } as Function2<Composer, Int, Unit>
  }

  internal object LoginScreen {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1728045675, false) @Composable {
      Icon(
        painter = painterResource(R.drawable.sms3x),
        contentDescription = "Email Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = colorResource(R.color.white),
      )
    } as Function2<Composer, Int, Unit>

    /**
     * Uses the same size and white tint as the sms3x icon, so the two icons line up when used as
     * leading icons.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-609419806, false) @Composable {
      Icon(
        painter = painterResource(R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = colorResource(R.color.white),
      )
    } as Function2<Composer, Int, Unit>
  }

  internal object ServerListScreen {
    // Draws no tab indicator
    internal val lambda_1: Function3<List<TabPosition>, Composer, Int, Unit> =
        composableLambdaInstance(38049956, false) @Composable { _: List<TabPosition> ->
    } as Function3<List<TabPosition>, Composer, Int, Unit>

    /**
     * Emits nothing, for a slot that must be filled but should show nothing; lambda_5 does the
     * same.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-387709115, false) @Composable {
    } as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1967417442, false) @Composable {
      // The tint comes from the active MaterialTheme color scheme rather than a color resource, so
      // it follows theme changes. The icon is non-square, 30 dp wide and 32 dp high.
      Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(height = 32.dp, width = 30.dp),
        tint = MaterialTheme.colorScheme.primary,
      )
    } as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1321324317, false) @Composable {
      // The 0.6 alpha fades the whole divider on top of the gray_icon color, so the line drawn is
      // fainter than that color alone.
      Divider(
        modifier = Modifier.alpha(0.6f),
        color = colorResource(R.color.gray_icon),
        thickness = 1.dp,
      )
    } as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(313258809, false) @Composable {
    } as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-864754047, false) @Composable {
      // At 21 dp this icon is 3 dp smaller than the filter icon in lambda_7.
      Icon(
        painter = painterResource(R.drawable.search3x),
        contentDescription = "Search Icon",
        modifier = Modifier.size(21.dp),
        tint = MaterialTheme.colorScheme.primary,
      )
    } as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(966885178, false) @Composable {
      Icon(
        painter = painterResource(R.drawable.filter3x),
        contentDescription = "Search Icon",
        modifier = Modifier.size(24.dp),
        tint = MaterialTheme.colorScheme.primary,
      )
    } as Function2<Composer, Int, Unit>

    // Empty content of the docked search bar
    internal val lambda_8: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(1511750725, false) @Composable { _: ColumnScope ->
    } as Function3<ColumnScope, Composer, Int, Unit>
  }
}
