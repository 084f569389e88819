package com.valtavo.fastestvpnservice.beans

// Sample features for the previews of the subscription items.
val subscriptionList = listOf(
    Features("Servers in 40+ locations", "Connect to fast servers around the world"),
    Features("No logs", "Your activity is never recorded"),
    Features("Ad blocker", "Blocks ads and trackers")
)
