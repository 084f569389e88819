/*
 * Holds one subject entry whose id and title may each be null.
 */
package com.valtavo.fastestvpnservice.beans

data class SubjectItem(
    val id: Int?,
    val title: String?
)
