package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTVLocationsContentType(private val items: List<Server>) : Function1<Int, Any?> {
                override fun invoke(index: Int): Any? {
                    items[index]
                    return null
                }
            }
