/*
 * Callback invoked when a server, possibly null, is favourited or unfavourited.
 */
package com.valtavo.fastestvpnservice.interfaces

import com.valtavo.fastestvpnservice.beans.Server

interface ServerFavCallBack {
    fun onServerFavUnFav(server: Server?)
}
