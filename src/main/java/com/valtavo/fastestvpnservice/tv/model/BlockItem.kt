/*
 * Menu block for the TV screens with a numeric id, title and icon resource.
 */
package com.valtavo.fastestvpnservice.tv.model

class BlockItem {

    var id: Int = 0
    var title: String
    var icon: Int = 0

    constructor(id: Int, title: String, icon: Int) {
        this.id = id
        this.title = title
        this.icon = icon
    }

}
