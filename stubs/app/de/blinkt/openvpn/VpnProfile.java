// Stand-in for ics-openvpn's VpnProfile (ics-openvpn is not served by any registry): one OpenVPN profile as
// ConfigParser reads it from an .ovpn text (remote host, port, protocol) plus the fields the app sets: name,
// credentials and the apps allowed to use (or, if mAllowedAppsVpnAreDisallowed, kept out of) the VPN.
package de.blinkt.openvpn;

import java.util.HashSet;
import java.util.UUID;

public class VpnProfile {
    public String mName;
    public String mUsername;
    public String mPassword;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    private UUID mUuid;

    public VpnProfile(String name) {
        mUuid = UUID.randomUUID();
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
