package com.valtavo.fastestvpnservice.constants

// Smart-connect choices: [0] recommended server, [1] recently connected server, [2] a specific location
val smartConnect = listOf(
    "Recommended",
    "Recently Connected",
    "Any Specific Location"
)

// Split-tunnelling modes: [0] all apps use the VPN, [1] only the selected apps use it, [2] the selected apps bypass it
val splitList = listOf(
    "All apps use the VPN",
    "Only selected apps use the VPN",
    "Selected apps do not use the VPN"
)
