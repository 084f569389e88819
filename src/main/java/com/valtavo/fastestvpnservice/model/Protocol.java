/*
 * String constants naming VPN protocols, so callers compare and store the same spellings.
 */
package com.valtavo.fastestvpnservice.model;

public class Protocol
{
    public static final String PROTOCOL_TCP="TCP";
    public static final String PROTOCOL_UDP="UDP";
    public static final String PROTOCOL_IPSEC="XSEC";
    public static final String PROTOCOL_PPTP="PPTP";
    public static final String PROTOCOL_IKEV2="IKEV2";

}
