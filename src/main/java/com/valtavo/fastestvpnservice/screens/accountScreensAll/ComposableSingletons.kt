/*
 * Holds ready-made composable lambdas for three account screens, each stored once in an object
 * field so every use shares one instance instead of building a new lambda per composition. Each
 * field passes a block to composableLambdaInstance with a fixed integer key and tracking off. It
 * then casts the result to the plain function type that a caller invokes with a Composer and an
 * Int of change flags. The blocks capture nothing, so their output depends only on the theme and
 * resources read when they run.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Composable lambdas of SubscriptionScreen.kt, kept under fixed group keys
object `ComposableSingletons$SubscriptionScreen` {
    /**
     * LazyItemScope.() -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1 : Function3<LazyItemScope, Composer, Int, Unit> = run {
        // Draws a 20 dp vertical gap as a lazy-list item; with no width modifier the Spacer has
        // zero width, so only the height matters.
        val block: @Composable LazyItemScope.() -> Unit = {
            Spacer(
                modifier = Modifier.height(20.dp)
            )
        }
        // The key identifies the group this lambda forms in the composition, and false means the
        // instance does not track its readers for later block updates. The unchecked cast holds
        // because the returned lambda implements the function interface with Composer and Int
        // appended after the receiver.
        composableLambdaInstance(857243025, false, block) as Function3<LazyItemScope, Composer, Int, Unit>
    }

    /**
     * LazyItemScope.() -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2 : Function3<LazyItemScope, Composer, Int, Unit> = run {
        // Same content as lambda_1, but a separate instance under its own key.
        val block: @Composable LazyItemScope.() -> Unit = {
            Spacer(
                modifier = Modifier.height(20.dp)
            )
        }
        composableLambdaInstance(-106260678, false, block) as Function3<LazyItemScope, Composer, Int, Unit>
    }

    /**
     * () -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3 : Function2<Composer, Int, Unit> = run {
        // This Icon is the Material 2 one, named in full, while its tint comes from the Material 3
        // theme imported above; the painter is fitted into an 18 by 12 dp box.
        val block: @Composable () -> Unit = {
            androidx.compose.material.Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(
                    width = 18.dp,
                    height = 12.dp
                ),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        // Cast to Function2 because a block without a receiver takes only the Composer and the Int
        // of change flags.
        composableLambdaInstance(1213617650, false, block) as Function2<Composer, Int, Unit>
    }
}

// Composable lambdas of FavoriteServersScreen.kt, kept under fixed group keys
object `ComposableSingletons$FavoriteServersScreen` {
    /**
     * () -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1 : Function2<Composer, Int, Unit> = run {
        // Same back-arrow icon as in the subscription object, built again as a separate instance
        // for this screen.
        val block: @Composable () -> Unit = {
            androidx.compose.material.Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(
                    width = 18.dp,
                    height = 12.dp
                ),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        composableLambdaInstance(1257762822, false, block) as Function2<Composer, Int, Unit>
    }
}

// Composable lambdas of ChangePasswordScreen.kt, kept under fixed group keys
object `ComposableSingletons$ChangePasswordScreen` {
    /**
     * () -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1 : Function2<Composer, Int, Unit> = run {
        // Unlike the back arrow, this uses the Material 3 Icon imported at the top, drawn as a 24
        // dp square tinted with tertiaryContainer.
        val block: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.lock3x),
                contentDescription = "Password Logo",
                modifier = Modifier.size(
                    width = 24.dp,
                    height = 24.dp
                ),
                tint = MaterialTheme.colorScheme.tertiaryContainer
            )
        }
        composableLambdaInstance(202079691, false, block) as Function2<Composer, Int, Unit>
    }

    /**
     * () -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2 : Function2<Composer, Int, Unit> = run {
        // Identical lock icon to lambda_1, kept as its own instance with its own key.
        val block: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.lock3x),
                contentDescription = "Password Logo",
                modifier = Modifier.size(
                    width = 24.dp,
                    height = 24.dp
                ),
                tint = MaterialTheme.colorScheme.tertiaryContainer
            )
        }
        composableLambdaInstance(-647724089, false, block) as Function2<Composer, Int, Unit>
    }

    /**
     * () -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3 : Function2<Composer, Int, Unit> = run {
        // A third copy of the lock icon, again differing only by key.
        val block: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.lock3x),
                contentDescription = "Password Logo",
                modifier = Modifier.size(
                    width = 24.dp,
                    height = 24.dp
                ),
                tint = MaterialTheme.colorScheme.tertiaryContainer
            )
        }
        composableLambdaInstance(-1114734227, false, block) as Function2<Composer, Int, Unit>
    }

    /**
     * () -> Unit
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_4 : Function2<Composer, Int, Unit> = run {
        // Back arrow for this screen, matching the other objects' version in size, tint and
        // description.
        val block: @Composable () -> Unit = {
            androidx.compose.material.Icon(
                painter = painterResource(id = R.drawable.backarrow3x),
                contentDescription = "Arrow-Back",
                modifier = Modifier.size(
                    width = 18.dp,
                    height = 12.dp
                ),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        // Like the other fields, it is created once, when this object is first accessed, and
        // reused after that.
        composableLambdaInstance(-912313871, false, block) as Function2<Composer, Int, Unit>
    }
}
