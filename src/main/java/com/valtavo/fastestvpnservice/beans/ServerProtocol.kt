package com.valtavo.fastestvpnservice.beans

// The same server under another protocol, and whether one was found.
class ServerProtocol(
    val server: Server,
    val isFound: Boolean
)
