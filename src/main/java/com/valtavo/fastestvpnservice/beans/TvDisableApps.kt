package com.valtavo.fastestvpnservice.beans

class TvDisableApps(
    var appId: Int,
    var appNames: String,
    var appPackageName: String,
)
