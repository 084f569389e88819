package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTVDvpnContentType(private val items: List<Server>) : Function1<Int, Any?> {
                override fun invoke(index: Int): Any? {
                    items[index]
                    return null
                }
            }
