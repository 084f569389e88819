/*
 * Renders one notification as a row showing its title with a tinted arrow, and opens a full-screen
 * modal bottom sheet with a localized details heading, the title and the item.html text. There are
 * two variants: the touch one detects taps through a pointer-input gesture handler, while the TV
 * one tracks focus and uses clickable so D-pad navigation can highlight and open a row. Each row
 * keeps its own remembered open flag. The sheet is composed only while that flag is true, and
 * dismissing the sheet clears it. The preview renders the touch variant with sample values.
 */
package com.valtavo.fastestvpnservice.customItems

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Notification
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettingsLanguage
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are experimental
 * Material3 APIs. This is the touch variant: a tap anywhere on the row opens the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationItem(item: Notification){
    // Read once per composition and used only to resolve R.string.details for the sheet heading.
    val context = LocalContext.current
    //to open the notification item details
    var isNotificationItemSheetOpen by remember {
        // remember keeps the flag across recompositions. Setting it to true recomposes this
        // function and adds the sheet. The flag is lost if the item leaves composition, for
        // example when it scrolls out of a lazy list.
        mutableStateOf(false)
    }

    // The outer Box paints the theme background across the full width, so rows blend with the list
    // behind them.
    Box(
        Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
    ) {
        // The row comes first and a 25dp spacer follows it. The spacer sits outside the tap
        // target, so the gap between items does not open anything.
        Column() {

            //layout to display item details and to open the item
            Box(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.Transparent)
                    // Clicking on layout will open the item
                    .pointerInput(Unit) {
                        // The pointerInput key is Unit, so the gesture coroutine is never
                        // restarted. It still works because the lambda only writes the state
                        // delegate. Only onTap is handled: long presses and double taps do
                        // nothing, and unlike clickable no ripple is drawn.
                        detectTapGestures(
                            onTap = {
                                isNotificationItemSheetOpen = true
                            }
                        )
                    }
            ) {

                //item title
                Text(
                    item.title,
                    modifier = Modifier.padding(16.dp, 0.dp, 35.dp, 0.dp),
                    MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 18.sp
                    )
                )



                // The arrow is aligned to CenterEnd inside the Box, over the right edge. It takes
                // 10dp width plus 16dp end padding, 26dp in all, and the title's 35dp end padding
                // keeps long titles from running under it.
                Image(
                    painter = painterResource(R.drawable.frontarrow3x),
                    contentDescription = "Front_Arrow",
                    Modifier
                        .padding(0.dp, 0.dp, 16.dp, 0.dp)
                        .size(10.dp, 18.dp)
                        .align(Alignment.CenterEnd),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )


            }

            // This spacer is the only vertical separation between consecutive touch rows, because
            // the title has no vertical padding.
            Spacer(Modifier.height(25.dp))
        }
    }



    // The sheet and its state exist only while the flag is true, so each opening starts from a
    // freshly remembered sheet state.
    if (isNotificationItemSheetOpen) {
        // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
        // stopping at a half-expanded state.
        val sheetState = androidx.compose.material3.rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )

        // ModalBottomSheet to display details of the notification item
        ModalBottomSheet(
            onDismissRequest = {
                isNotificationItemSheetOpen = false
            },
            modifier = Modifier.padding(top = 15.dp).fillMaxSize(),
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.onBackground,
            dragHandle = {}
        ) {
            // Fills the sheet. The top and bottom padding keep the content off the sheet edges,
            // since there is no drag handle.
            Box(
                Modifier
                    .background(Color.Transparent)
                    .fillMaxSize()
                    .padding(top = 10.dp, bottom = 25.dp)
            ) {
                // Inside this lambda, this is the ColumnScope, which is passed on as scope to
                // AddTextSettingsLanguage.
                Column() {

                    // Screen title
                    AddTextSettingsLanguage(
                        scope = this,
                        textValue = context.getString(R.string.details),
                        textSize = 18.sp,
                        textColor = MaterialTheme.colorScheme.primary,
                        start = 0.dp,
                        top = 0.dp,
                        style = MaterialTheme.typography.getCustomTypography().displayLarge.copy(
                            color = MaterialTheme.colorScheme.primary
                        )
                    )

                    // Holds the title and body, placed 30dp below the heading and start-aligned.
                    Column(Modifier.padding(top = 30.dp), horizontalAlignment = Alignment.Start) {
                        //notification title from item.title
                        Text(
                            item.title,
                            Modifier
                                .padding(10.dp, 0.dp, 4.dp, 0.dp)
                                .fillMaxWidth(),
                            MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.displayLarge.copy(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 17.sp
                            )
                        )

                        // A 10dp gap separates the 17sp title from the labelMedium body text.
                        Spacer(Modifier.height(10.dp))


                        //notification text from item.html
                        Text(
                            item.html,
                            Modifier
                                .padding(10.dp, 0.dp, 4.dp, 0.dp)
                                .fillMaxWidth(),
                            MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }


                }
            }
        }
    }



}


/**
 * This is the TV variant. It has the same sheet, but the row is opened through clickable and is
 * highlighted while it holds D-pad focus. There is no spacer between rows; each row gets 20dp of
 * vertical padding instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationItemTV(item: Notification){
    // Used only to resolve R.string.details for the sheet heading.
    val context = LocalContext.current
    //to open the notification item details
    var isNotificationItemSheetOpen by remember {
        // This flag is per row. The sheet is composed while it is true.
        mutableStateOf(false)
    }
    //to check whether the item is focused by D-PAD
    var isRowFocused by remember { mutableStateOf(false) }


    // Unlike the touch variant, the sheet below sits inside this Box rather than after it.
    Box(
        Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
    ) {
        // Contains only the focusable row, with no trailing spacer.
        Column() {

            //layout to display item details, check for item focus and to open the item

                Box(Modifier.fillMaxWidth().wrapContentHeight()
                    .background(if (isRowFocused) MaterialTheme.colorScheme.inverseOnSurface else Color.Transparent)
                    // Check whether the layout is focused by D-PAD
                    .onFocusChanged {
                        // onFocusChanged reports the focus state of the focus target that follows
                        // it in the chain, which here is the one clickable adds. It must stay
                        // before .clickable, or it would never see this row gain focus.
                        isRowFocused = it.isFocused
                    }
                    // Clicking on layout will open the item
                    .clickable {
                        // clickable makes the Box focusable and fires on a D-pad center or Enter
                        // press as well as on touch.
                        isNotificationItemSheetOpen = true
                    }
                ) {


                    //item title
                    Text(
                        item.title,
                        modifier = Modifier.padding(16.dp, 0.dp, 35.dp, 0.dp)
                            .padding(0.dp, 20.dp, 0.dp, 20.dp),
                        MaterialTheme.colorScheme.primary,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 18.sp
                        )
                    )


                    // The arrow is centered vertically at the right edge. The title's 35dp end
                    // padding leaves room for it.
                    Image(
                        painter = painterResource(R.drawable.frontarrow3x),
                        contentDescription = "Front_Arrow",
                        Modifier
                            .padding(0.dp, 0.dp, 16.dp, 0.dp)
                            .size(10.dp, 18.dp)
                            .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )


                }

        }



        // The sheet is composed only while the row's flag is true. onDismissRequest clears the
        // flag, which removes the sheet on the next recomposition.
        if (isNotificationItemSheetOpen) {
            // The sheet opens fully expanded, and a new state is remembered on each opening.
            val sheetState = androidx.compose.material3.rememberModalBottomSheetState(
                skipPartiallyExpanded = true
            )

            // ModalBottomSheet to display details of the notification item
            ModalBottomSheet(
                onDismissRequest = {
                    isNotificationItemSheetOpen = false
                },
                modifier = Modifier.padding(top = 15.dp).fillMaxSize(),
                sheetState = sheetState,
                containerColor = MaterialTheme.colorScheme.onBackground,
                dragHandle = {}
            ) {
                // Fills the sheet, with 10dp top and 25dp bottom padding, because dragHandle is
                // empty.
                Box(
                    Modifier
                        .background(Color.Transparent)
                        .fillMaxSize()
                        .padding(top = 10.dp, bottom = 25.dp)
                ) {
                    // Inside this lambda, this is the ColumnScope passed to
                    // AddTextSettingsLanguage.
                    Column() {

                        // Screen title
                        AddTextSettingsLanguage(
                            scope = this,
                            textValue = context.getString(R.string.details),
                            textSize = 18.sp,
                            textColor = MaterialTheme.colorScheme.primary,
                            start = 0.dp,
                            top = 0.dp,
                            style = MaterialTheme.typography.getCustomTypography().displayLarge.copy(
                                color = MaterialTheme.colorScheme.primary
                            )
                        )

                        // Title and body sit 30dp below the localized heading.
                        Column(Modifier.padding(top = 30.dp), horizontalAlignment = Alignment.Start) {
                            //notification title from item.title
                            Text(
                                item.title,
                                Modifier
                                    .padding(10.dp, 0.dp, 4.dp, 0.dp)
                                    .fillMaxWidth(),
                                MaterialTheme.colorScheme.primary,
                                textAlign = TextAlign.Start,
                                style = MaterialTheme.typography.displayLarge.copy(
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 17.sp
                                )
                            )


                            // A 10dp gap between the title and the body.
                            Spacer(Modifier.height(10.dp))


                            //notification text from item.html
                            Text(
                                item.html,
                                Modifier
                                    .padding(10.dp, 0.dp, 4.dp, 0.dp)
                                    .fillMaxWidth(),
                                MaterialTheme.colorScheme.primary,
                                textAlign = TextAlign.Start,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }

                    }
                }
            }
        }
    }



}


/**
 * This is a design-time preview only. It shows the touch variant on a white background.
 */
@Preview(showBackground = true)
@Composable
fun NotificationItemPreview(){
    // Passes the three sample strings positionally to the Notification constructor. The sheet
    // stays hidden until the row is tapped in interactive preview mode.
    NotificationItem(Notification("0","Title","Description"))
}
