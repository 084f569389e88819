package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTVStreamingKeyByIndex(private val key: (Int, Server) -> Any,private val items: List<Server>) : Function1<Int, Any> {
                override fun invoke(index: Int): Any = key(index, items[index])
            }
