// Stand-in for ics-openvpn's OpenVPNService (ics-openvpn is not served by any registry; isVpnActive and
// abortConnectionVPN are the app fork's flags): keeps the state of the one OpenVPN tunnel (no tunnel is made, no
// native code). startVPN (called by LaunchVPN) reports CONNECTING, then, on the main looper, CONNECTED unless the app
// set abortConnectionVPN meanwhile; stopVPN (through the binder bound with START_SERVICE) reports NOPROCESS /
// LEVEL_NOTCONNECTED. Each state goes to the VpnStatus listeners and, as LocalBroadcastManager actions, to the app's
// receivers: com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING, ACTION_VPN_CONNECTED.OpenVPN + ACTION_VPN_CONNECTED,
// ACTION_VPN_DISCONNECTED.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static boolean isVpnActive = false;
    public static boolean abortConnectionVPN = false;

    private static VpnProfile mProfile;

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.stopVPN(getApplicationContext());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return mBinder;
        return super.onBind(intent);
    }

    public static synchronized void startVPN(Context context, final VpnProfile profile) {
        final Context app = context.getApplicationContext();
        mProfile = profile;
        abortConnectionVPN = false;
        VpnStatus.updateStateString("CONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        send(app, "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING");
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (OpenVPNService.class) {
                if (mProfile != profile) return;
                if (abortConnectionVPN) {
                    stopVPN(app);
                    return;
                }
                isVpnActive = true;
                ProfileManager.setConnectedVpnProfile(app, profile);
                VpnStatus.setConnectedVPN(profile.getUUID().toString());
                VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
                send(app, "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED.OpenVPN");
                send(app, "com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED");
            }
        });
    }

    private static synchronized boolean stopVPN(Context app) {
        if (mProfile == null) return false;
        mProfile = null;
        isVpnActive = false;
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        send(app, "com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED");
        return true;
    }

    private static void send(Context app, String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
    }
}
