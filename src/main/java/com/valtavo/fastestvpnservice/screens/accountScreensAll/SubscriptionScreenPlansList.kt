package com.valtavo.fastestvpnservice.screens.accountScreensAll

import android.util.Log

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Features
import com.valtavo.fastestvpnservice.beans.SubscriptionPackageList
import com.valtavo.fastestvpnservice.customItems.SubscriptionDataItem
import com.valtavo.fastestvpnservice.customItems.SubscriptionPackageItem
import com.valtavo.fastestvpnservice.viewmodels.SubscriptionViewModel

internal class SubscriptionScreenPlansList(
    private val subscriptionViewModel: SubscriptionViewModel,
    private val activity: ComponentActivity
) {
    @Composable
    operator fun invoke() {
        val selectedPosition = SubscriptionViewModel.selectedPosition
        val featuresListSorted =
            subscriptionViewModel.featuresListSortedItems.observeAsState().value
        featuresListSorted?.let { Log.d("test_subscription_list", "featuresListSorted[SS] size = ${it.size}") }
        val selectableList =
            subscriptionViewModel.selectPriceList.observeAsState().value
        LazyColumn(
            content =
            {
                buildSubscriptionList(
                    featuresListSorted,
                    selectedPosition,
                    subscriptionViewModel,
                    selectableList,activity,
                    this
                )
            }
        )
    }

    private fun buildSubscriptionList(
        featuresListSorted: List<Features>?, selectedPosition: Int,
        subscriptionViewModel: SubscriptionViewModel,
        selectableList: List<SubscriptionPackageList>?,activity:ComponentActivity,
        lazyListScope: LazyListScope,
    ) {
        featuresListSorted?.let {
            Log.d(
                "test_api_response_p",
                "Products screen = ${featuresListSorted.size}" + ", selectedPosition = " + selectedPosition
            )
            if (it.size > 0) {
                subscriptionViewModel.mutableLiveDataProductsLoader.value = false
                lazyListScope.items(it) { item ->
                    SubscriptionDataItem(item)
                }
                lazyListScope.item {
                    Text(
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                top = 16.dp
                            ),
                        text = "Subscription",
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 28.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_bold
                            )),
                            fontWeight = FontWeight(700),
                            color = Color(0xFFFFFFFF),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
                selectableList?.let {selectableList->
                    lazyListScope.itemsIndexed(selectableList) { index, item ->
                        Log.d(
                            "test_plan_product",
                            "SS[$index] -> ${item.packageDuration} ${item.isSelected.value}"
                        )
                        SubscriptionPackageItem(item, index,activity)
                    }
                }
                lazyListScope.item {
                    Text(
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                top = 16.dp
                            ),
                        text = "More Options",
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 28.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_bold
                            )),
                            fontWeight = FontWeight(700),
                            color = Color(0xFFFFFFFF),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }

}
