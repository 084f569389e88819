/*
 * Composable helpers for the TV home screen rows. AddRowSelectServerTV fills the enclosing Box and
 * shows the localized "see all locations" label, sized by isTablet. The other helpers wrap Text
 * for Column and Row scopes. The two AddText functions share a name and are told apart by their
 * receiver scope, so a call resolves to whichever scope encloses it.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.utils.isTablet

/**
 * Must be called inside a Box, because align comes from BoxScope. The label starts 47dp in from
 * the left and keeps 25dp clear on the right, on a transparent background.
 */
@Composable
fun BoxScope.AddRowSelectServerTV(
    navHostController: NavHostController,
    lock: Boolean
) {
    // Gives access to resources, so the label follows the device locale through getString.
    val ctx = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(5.dp)
            .background(Color.Transparent)
            .align(Alignment.CenterStart),
    ) {
        Surface(
            modifier = Modifier.padding(5.dp), color = Color.Transparent
        ) {}

        Surface(
            modifier = Modifier
                .padding(start = 47.dp, end = 25.dp)
                .align(Alignment.CenterStart),
            color = Color.Transparent
        ) {
            // Font size is 20sp on tablets and 16sp otherwise, with lineHeight fixed at 20sp. On a
            // tablet each line is exactly as tall as the glyphs. Text longer than two lines ends
            // in an ellipsis.
            Text(
                ctx.getString(R.string.see_all_locations),
                style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = if (isTablet()) 20.sp else 16.sp
                ),
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp),
                color = MaterialTheme.colorScheme.primary,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }


        Surface(
            modifier = Modifier
                .padding(5.dp)
                .padding(end = 5.dp)
                .align(Alignment.CenterEnd), color = Color.Transparent
        ) {

        }

    }
}

/**
 * Always draws a single line of text over a transparent Surface. Its look comes entirely from
 * style and color.
 */
@Composable
fun ColumnScope.ColumnText(
    text: String,
    color: Color,
    size: TextUnit,
    style: TextStyle
) {
    Surface(
        modifier = Modifier
            .padding(start = 0.dp), color = Color.Transparent
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .weight(1f),
            color = color,
            maxLines = 1,
            style = style
        )
    }


}

/**
 * Puts a 5dp gap above the text, separating it from the item before it in the column.
 */
@Composable
fun ColumnScope.AddText(
    text: String,
    size: TextUnit,
    color: Color,
    style: TextStyle
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 5.dp),
        color = color,
        style = style
    )

}

/**
 * Always uses labelMedium at 18sp, so only the text and color vary per call.
 */
@Composable
fun RowScope.AddText(
    text: String,
    size: TextUnit,
    color: Color,
    inGroup: Boolean
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 0.dp),
        color = color,
        style = MaterialTheme.typography.labelMedium.copy(
            fontSize = 18.sp
        )
    )

}
