/*
 * Draws one selectable subscription plan card in Compose and moves the plan selection when the
 * card is tapped. A tap compares the card's position with the shared selectedPosition kept in
 * SubscriptionViewModel's companion. If they differ, it stores the new position and walks the view
 * model's selectPriceList, setting isSelected to true for the matching index and false for every
 * other entry. The border, text colors and alpha all read item.isSelected.value, so each card's
 * highlight follows that flag. getSelectedPosition gives other code the same shared index.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SubscriptionPackageList
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2
import com.valtavo.fastestvpnservice.viewmodels.SubscriptionViewModel
import com.valtavo.fastestvpnservice.viewmodels.SubscriptionViewModel.Companion.selectedPosition
import kotlin.random.Random

var getPosition = 0

/**
 * position must equal this item's index in selectPriceList, because the tap handler matches list
 * indexes against it. activity is used only when the view model has to be created.
 */
@Composable
fun SubscriptionPackageItem(item: SubscriptionPackageList, position: Int, activity: ComponentActivity) {
    val TAG = "test_plan_product"
    Log.d(TAG, "SPI[$position] -> ${item.packageDuration} ${item.isSelected.value}")
    val contextItem = LocalContext.current
    var selectedIndex by remember { mutableIntStateOf(0) }
    var selectedItem by remember { mutableStateOf(item) }
    var isFirstLoad by remember { mutableStateOf(true) }
    Random.nextInt(999)
    // viewModel returns the SubscriptionViewModel already stored for the current
    // ViewModelStoreOwner and runs the initializer only when none exists yet. Cards under the same
    // owner therefore share one instance and one selectPriceList.
    val viewmodel = viewModel<SubscriptionViewModel>(initializer = {
        SubscriptionViewModel(contextItem, activity)
    })
    val coroutineScope = rememberCoroutineScope()
    // The card is 112dp tall. When the item is unselected, the border uses the same onBackground
    // color as the fill, so only the selected card shows a visible outline, in blue_text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .padding(bottom = 0.dp)
            .height(112.dp)
            .border(
                width = 2.dp,
                color = if (item.isSelected.value) colorResource(R.color.blue_text) else MaterialTheme.colorScheme.onBackground,
                shape = RoundedCornerShape(24.dp)
            )
            .background(
                shape = RoundedCornerShape(24.dp),
                color = MaterialTheme.colorScheme.onBackground
            )
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so this gesture block is started once and is not
                // restarted on recomposition. It keeps the item, position and viewmodel references
                // captured when it started.
                detectTapGestures {
                    Log.d(
                        "test_plan",
                        "Same position ${item.packageDuration} ${item.isSelected.value} :: selectedPosition = $selectedPosition position = $position"
                    )
                    // Tapping the card that is already selected changes nothing; only the log line
                    // above runs. For example, with selectedPosition 0, tapping card 2 sets it to
                    // 2, and the loop below flags only index 2.
                    if (selectedPosition != position) {
                        selectedPosition = position
                        Log.d(
                            "test_plan",
                            "False : selectedPosition = $selectedPosition position = $position"
                        )
                        // If selectPriceList holds null, the loop is skipped, but selectedPosition
                        // has already been changed. The cards' flags then keep their old values.
                        viewmodel.selectPriceList.value?.forEachIndexed { index, subscriptionPackageList ->
                            Log.d(
                                "test_plan", "Update " +
                                      "${subscriptionPackageList.packageDuration} " +
                                      "$index $position"
                            )
                            // Every entry is written on each pass, so at most one item stays
                            // selected. With four plans and selectedPosition 2, indexes 0, 1 and 3
                            // become false and index 2 becomes true.
                            if (index == selectedPosition) {
                                subscriptionPackageList.isSelected.value = true
                            } else {
                                subscriptionPackageList.isSelected.value = false
                            }
                            Log.d(
                                "test_plan", "Update[2] " +
                                      "${subscriptionPackageList.packageDuration} " +
                                      "${subscriptionPackageList.isSelected.value}"
                            )
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
                .background(
                    color = MaterialTheme.colorScheme.onBackground
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Shows the plan duration on the left of the top row, with the price pushed to the
                // right by SpaceBetween. In dark theme, alpha is always 1. In light theme, an
                // unselected card fades to 0.6, so the selection shows through opacity as well as
                // color.
                Text(
                    text = item.packageDuration,
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            end = 0.dp
                        )
                        .alpha(
                            if (isDarkTheme.value) {
                                1f
                            } else {
                                if (item.isSelected.value) {
                                    1f
                                } else {
                                    0.6f
                                }
                            }
                        ),
                    color = if (item.isSelected.value) {
                        MaterialTheme.colorScheme.primaryContainer
                    } else {
                        MaterialTheme.colorScheme.surfaceBright
                    },
                    maxLines = 1,
                    style = if (item.isSelected.value) {
                        MaterialTheme.typography.titleMedium
                    } else {
                        MaterialTheme.typography.titleMedium
                    }
                )
                // The price follows the same alpha rule as the duration. It uses the surface color
                // when selected and the custom labelLarge style from getCustomTypography2.
                Text(
                    text = item.price,
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            end = 0.dp
                        )
                        .alpha(
                            if (isDarkTheme.value) {
                                1f
                            } else {
                                if (item.isSelected.value) {
                                    1f
                                } else {
                                    0.6f
                                }
                            }
                        ),
                    color = if (item.isSelected.value) {
                        MaterialTheme.colorScheme.surface
                    } else {
                        MaterialTheme.colorScheme.surfaceBright
                    },
                    maxLines = 1,
                    style = MaterialTheme.typography.getCustomTypography2().labelLarge

                )
            }
            // The plan type and the description below it are each limited to one line, so longer
            // text is cut off rather than growing the fixed-height card.
            Text(
                text = item.planType,
                modifier = Modifier
                    .padding(
                        top = 6.dp,
                        end = 0.dp
                    ),
                color = MaterialTheme.colorScheme.tertiaryContainer,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = item.desc,
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                        end = 0.dp
                    ),
                color = MaterialTheme.colorScheme.tertiaryContainer,
                lineHeight = 30.sp,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Returns the companion-held index that the tap handler above changes whenever a tap moves the
 * selection.
 */
fun getSelectedPosition(): Int {
    return selectedPosition
}

@Preview
@Composable
fun SubscriptionPackageItemPreview() {
}
