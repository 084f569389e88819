package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

object SettingsScreenSmartServerNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
