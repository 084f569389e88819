/*
 * Plain holder for a notification's id, title and HTML body.
 */
package com.valtavo.fastestvpnservice.model

class Notification(
    var id: String,
    var title: String,
    var html: String
)
