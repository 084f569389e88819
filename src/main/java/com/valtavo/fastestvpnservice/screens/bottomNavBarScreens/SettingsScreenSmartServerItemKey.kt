package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

class SettingsScreenSmartServerItemKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index] as T)
    }
}
