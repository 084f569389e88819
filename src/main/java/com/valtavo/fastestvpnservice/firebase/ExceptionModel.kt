/*
 * Mutable record bundling an email, app version, build number and crash log text.
 */
package com.valtavo.fastestvpnservice.firebase

data class ExceptionModel(
    var email: String="",
    var appVersion: String="",
    var buildNumber: String="",
    var crashLog: String="",
)
