/*
 * Title and details pair mapped by Gson; both constructor arguments default to null, so Features()
 * builds an empty instance.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

class Features {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("details")
    var details: String? = null

    constructor(title: String? = null, details: String? = null) {
        this.title = title
        this.details = details
    }


}
