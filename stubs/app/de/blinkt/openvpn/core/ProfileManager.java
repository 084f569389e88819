// Stand-in for ics-openvpn's ProfileManager (ics-openvpn is not served by any registry; in the app's fork
// saveProfile is an instance method): the list of OpenVPN profiles, kept in memory and saved as JSON in the
// "VPNList" preferences, plus the record of the profile that is connected.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.blinkt.openvpn.VpnProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ProfileManager {
    private static final String PREFS_NAME = "VPNList";
    private static final String LIST_KEY = "vpnlist";
    private static final String LAST_CONNECTED_PROFILE = "lastConnectedProfile";
    private static ProfileManager instance;

    private final HashMap<String, VpnProfile> profiles = new HashMap<>();
    private final Gson gson = new Gson();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            instance.loadVPNList(context);
        }
        return instance;
    }

    public static VpnProfile get(Context context, String profileUUID) {
        return getInstance(context).profiles.get(profileUUID);
    }

    public static void setConnectedVpnProfile(Context context, VpnProfile connectedProfile) {
        prefs(context).edit().putString(LAST_CONNECTED_PROFILE, connectedProfile.getUUID().toString()).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().remove(LAST_CONNECTED_PROFILE).apply();
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(LIST_KEY, new HashSet<>(profiles.keySet())).apply();
    }

    public void saveProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(profile.getUUID().toString(), gson.toJson(profile)).apply();
    }

    public VpnProfile getProfileByName(String name) {
        for (VpnProfile vpnp : profiles.values()) {
            if (vpnp.mName.equals(name)) return vpnp;
        }
        return null;
    }

    public void removeProfile(Context context, VpnProfile profile) {
        String uuid = profile.getUUID().toString();
        profiles.remove(uuid);
        prefs(context).edit().remove(uuid).apply();
        saveProfileList(context);
    }

    private void loadVPNList(Context context) {
        SharedPreferences listpref = prefs(context);
        Set<String> uuids = listpref.getStringSet(LIST_KEY, new HashSet<String>());
        for (String uuid : uuids) {
            String json = listpref.getString(uuid, null);
            if (json != null) profiles.put(uuid, gson.fromJson(json, VpnProfile.class));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
