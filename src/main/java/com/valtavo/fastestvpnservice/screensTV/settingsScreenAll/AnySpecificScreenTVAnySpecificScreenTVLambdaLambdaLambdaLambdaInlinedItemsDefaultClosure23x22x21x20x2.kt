package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificScreenTVAnySpecificScreenTVLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure23x22x21x20x2(
    private val key: (item: Any) -> Any,
    val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
