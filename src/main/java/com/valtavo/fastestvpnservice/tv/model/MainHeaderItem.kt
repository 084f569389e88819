/*
 * Leanback header that also keeps a title and an icon resource to draw next to it.
 */
package com.valtavo.fastestvpnservice.tv.model

import androidx.leanback.widget.HeaderItem

class MainHeaderItem : HeaderItem {
    var title: String? = null
    var icon: Int = 0

    /**
     * The title goes to HeaderItem as its name and is also copied here.
     */
    constructor(id: Long, title: String?, icon: Int) : super(id, title) {
        this.title=title
        this.icon=icon
    }
}
