/*
 * Defines two composable lambdas, one drawing an arrow icon and one drawing an "Email Us" label.
 * Both are tinted with the same dark blue-gray color resource.
 */
package com.valtavo.fastestvpnservice.screensTV.helpScreensAll

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

object ComposableSingletons {
    object EmailUsScreenTVKt {
        /**
         * Resolves the drawable painter and then the tint color, and passes both to Icon, which
         * draws the arrow in a fixed 18 by 12 dp box.
         */
        internal val lambda_1: @Composable () -> Unit = {
            painterResource(id = R.drawable.backarrow3x).let { painter ->
                colorResource(id = R.color.dark_blue_gray_text).let {
                    Icon(
                        painter = painter,
                        contentDescription = "Arrow-Back",
                        modifier = Modifier.size(width = 18.dp, height = 12.dp),
                        tint = it,
                    )
                }
            }
        }

        /**
         * Text comes from the material package while its style comes from material3 typography.
         * fillMaxHeight makes the label take the full height its parent allows.
         */
        internal val lambda_2: @Composable () -> Unit = {
            colorResource(id = R.color.dark_blue_gray_text).let { it ->
                Text(
                    text = "Email Us",
                    modifier = Modifier.fillMaxHeight(),
                    color = it,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
