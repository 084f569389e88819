package com.valtavo.fastestvpnservice.beans

import androidx.compose.runtime.MutableState

// One package row of the subscription screen.
data class SubscriptionPackageList(
    val packageDuration: String,
    val planType: String,
    val desc: String,
    val price: String,
    val isSelected: MutableState<Boolean>
)
