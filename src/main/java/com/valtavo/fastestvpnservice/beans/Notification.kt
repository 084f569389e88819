/*
 * Gson-mapped notification record with an id, a title and an html body; as a data class it
 * compares equal by these three fields.
 */
package com.valtavo.fastestvpnservice.beans

import com.google.gson.annotations.SerializedName

data class Notification(
        @SerializedName("id") var id: String,
        @SerializedName("title") var title: String,
        @SerializedName("html") var html: String
)
