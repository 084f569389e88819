// Stand-in for ics-openvpn's ConfigParser (ics-openvpn is not served by any registry; the app's fork takes a
// Context): reads an .ovpn text line by line (comments and inline <tag>...</tag> blocks skipped) and turns its first
// "remote host [port] [proto]" with the "port" and "proto" options into a VpnProfile.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigParser {
    private final HashMap<String, List<String[]>> options = new HashMap<>();

    public ConfigParser(Context context) {
    }

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">")) {
                String end = "</" + line.substring(1);
                while ((line = br.readLine()) != null && !line.trim().equals(end)) {
                }
                continue;
            }
            String[] args = line.split("\\s+");
            List<String[]> values = options.get(args[0]);
            if (values == null) {
                values = new ArrayList<>();
                options.put(args[0], values);
            }
            values.add(args);
        }
    }

    public VpnProfile convertProfile() {
        VpnProfile np = new VpnProfile("converted Profile");
        String port = lastArg("port", np.mServerPort);
        String proto = lastArg("proto", "udp");
        List<String[]> remotes = options.get("remote");
        if (remotes != null && remotes.get(0).length > 1) {
            String[] remote = remotes.get(0);
            np.mServerName = remote[1];
            np.mServerPort = remote.length > 2 ? remote[2] : port;
            if (remote.length > 3) proto = remote[3];
        }
        np.mUseUdp = !proto.startsWith("tcp");
        return np;
    }

    private String lastArg(String option, String fallback) {
        List<String[]> values = options.get(option);
        if (values == null) return fallback;
        String[] last = values.get(values.size() - 1);
        return last.length > 1 ? last[1] : fallback;
    }
}
