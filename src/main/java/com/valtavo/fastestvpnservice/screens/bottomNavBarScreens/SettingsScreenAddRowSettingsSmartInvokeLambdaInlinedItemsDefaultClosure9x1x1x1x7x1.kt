package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

object SettingsScreenAddRowSettingsSmartInvokeLambdaInlinedItemsDefaultClosure9x1x1x1x7x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
