/*
 * Declares one parameterless callback that returns nothing; implementers supply its behaviour.
 */
package com.valtavo.fastestvpnservice.interfaces

interface UpdateServersOnProtocol {
    fun updateServersOnCallback()
}
