// Stand-in for ics-openvpn's ConnectionStatus (ics-openvpn is not served by any registry): the connection
// levels that the stand-in engine reports through VpnStatus.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
