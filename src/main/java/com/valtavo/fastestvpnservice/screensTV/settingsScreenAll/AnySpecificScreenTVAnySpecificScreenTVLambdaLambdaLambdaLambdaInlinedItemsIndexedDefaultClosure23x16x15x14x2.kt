package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificScreenTVAnySpecificScreenTVLambdaLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure23x16x15x14x2(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Default content type: the item is read but no type is given
        items[index]
        return null
    }
}
