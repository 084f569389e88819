/*
 * Plain holder pairing a display title and subtitle with an identifier string; all three are
 * required and mutable.
 */
package com.valtavo.fastestvpnservice.beans

class Language(
    var title: String,
    var subTitle: String,
    var identifier: String
)
