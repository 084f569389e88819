package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

class SettingsScreenSmartServerContentType<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index] as T)
    }
}
