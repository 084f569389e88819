package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

class SettingsScreenAddRowSettingsSmartInvokeLambdaInlinedItemsDefaultClosure9x1x1x1x7x3<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index] as T)
    }
}
