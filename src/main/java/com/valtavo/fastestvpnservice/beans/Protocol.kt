/*
 * Simple holder tying a protocol's full name and short title to an integer index; all fields are
 * mutable.
 */
package com.valtavo.fastestvpnservice.beans

class Protocol(
    var full_name: String,
    var title: String,
    var index: Int
)
