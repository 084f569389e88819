package com.valtavo.fastestvpnservice.screensTV.settingsScreenAll

class AnySpecificScreenTVAnySpecificScreenTVLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure23x22x21x20x3(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
