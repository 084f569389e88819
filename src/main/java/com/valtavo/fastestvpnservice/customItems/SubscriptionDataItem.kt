/*
 * Renders one row of a subscription feature list: a tinted check icon beside a column holding the
 * item's title and details. The Box paints the theme background and leaves 1dp of bottom padding
 * under each row. The Row is made clickable with no ripple. Two previews show the first entry of
 * subscriptionList in light and in dark mode.
 */
package com.valtavo.fastestvpnservice.customItems

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Features
import com.valtavo.fastestvpnservice.beans.subscriptionList

/**
 * Both item.title and item.details must be non-null, because the `!!` on each throws a
 * NullPointerException when the row is composed.
 */
@Composable
fun SubscriptionDataItem(
    item: Features
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.background
            )
            .padding(bottom = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val context: Context = LocalContext.current
        // `remember` keeps the same MutableInteractionSource across recompositions, so the
        // clickable modifier is not handed a new source on every pass.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, end = 7.dp, top = 12.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Because the Row aligns children to the top, the 3dp top padding moves the 14dp-high
            // icon down next to the first line of the title; the 16dp bottom padding sets a
            // minimum height for short rows.
            Icon(
                painter = painterResource(id = R.drawable.yellowcheck3x),
                contentDescription = "Server Logo",
                modifier = Modifier
                    .padding(top = 3.dp, bottom = 16.dp)
                    .size(width = 19.dp, height = 14.dp),
                tint = colorResource(id = R.color.yellow_text)
            )

            Column(
                modifier = Modifier
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is limited to one line, and longer text ends in an ellipsis.
                Text(
                    modifier = Modifier.padding(start = 0.dp, bottom = 0.dp),
                    text = item.title!!,
                    color = MaterialTheme.colorScheme.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                // This uses the same primary color as the title, but alpha 0.8 dims it, and the
                // smaller body style marks it as secondary; it shows at most two lines.
                Text(
                    modifier = Modifier
                        .padding(top = 6.dp, bottom = 10.dp)
                        .alpha(0.8f),
                    text = item.details!!,
                    color = MaterialTheme.colorScheme.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun SubscriptionDataItemPreview() {
    // Reads index 0 directly, so the preview fails if subscriptionList is empty.
    SubscriptionDataItem(item = subscriptionList[0])
}

@Preview(
    showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Same as the light preview, but with UI_MODE_NIGHT_YES, so the MaterialTheme colors resolve to
 * their dark variants.
 */
@Composable
fun SubscriptionDataItemPreviewDark() {
    SubscriptionDataItem(item = subscriptionList[0])
}
