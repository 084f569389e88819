// Stand-in for strongSwan's VpnProfileControlActivity (the app's fork of strongSwan is not served by any registry;
// it takes the server as JSON plus the user's name and password instead of a stored profile): keeps the state of the
// one IKEv2 tunnel (no tunnel is made, no charon). START_PROFILE reads the gateway (the server's "dns", else "ip")
// from the "server" extra, asks for the VPN consent when the system needs it (VpnService.prepare), reports
// CONNECTING, then, on the main looper, CONNECTED; a server without a gateway reports SERVER_NOT_RESPONDING.
// DISCONNECT of a tunnel that is up or coming up reports DISCONNECTED, then DISABLED. The states go out as the
// LocalBroadcastManager actions com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING / _CONNECTED / _DISCONNECTED /
// _DISABLED / _SERVER_NOT_RESPONDING that the app's receivers listen for.
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class VpnProfileControlActivity extends Activity {
    private static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    private static final String DISCONNECT = "org.strongswan.android.action.DISCONNECT";
    private static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";
    private static final int PREPARE_VPN_SERVICE = 0;

    private enum State { DISABLED, CONNECTING, CONNECTED }

    private static State sState = State.DISABLED;
    private static Bundle sProfile;

    private Bundle mProfileInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        if (START_PROFILE.equals(action)) {
            startVpnProfile(getIntent());
        } else if (DISCONNECT.equals(action)) {
            disconnect();
            finish();
        } else {
            finish();
        }
    }

    private void startVpnProfile(Intent intent) {
        String gateway = "";
        String json = intent.getStringExtra("server");
        if (json != null) {
            try {
                JSONObject server = new JSONObject(json);
                gateway = server.optString("dns", "");
                if (gateway.isEmpty()) gateway = server.optString("ip", "");
            } catch (JSONException e) {
                gateway = "";
            }
        }
        if (gateway.isEmpty()) {
            send("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING");
            finish();
            return;
        }
        Serializable id = intent.getSerializableExtra(EXTRA_VPN_PROFILE_ID);
        mProfileInfo = new Bundle();
        mProfileInfo.putString("id", String.valueOf(id));
        mProfileInfo.putString("gateway", gateway);
        mProfileInfo.putString("username", intent.getStringExtra("username"));
        mProfileInfo.putString("password", intent.getStringExtra("password"));
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, PREPARE_VPN_SERVICE);
        } else {
            onActivityResult(PREPARE_VPN_SERVICE, Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREPARE_VPN_SERVICE) {
            if (resultCode == Activity.RESULT_OK && mProfileInfo != null) {
                connect(mProfileInfo);
            }
            finish();
        }
    }

    private void connect(final Bundle profile) {
        synchronized (VpnProfileControlActivity.class) {
            sProfile = profile;
            sState = State.CONNECTING;
        }
        send("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING");
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (VpnProfileControlActivity.class) {
                if (sProfile != profile || sState != State.CONNECTING) return;
                sState = State.CONNECTED;
            }
            send("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED");
        });
    }

    private void disconnect() {
        synchronized (VpnProfileControlActivity.class) {
            if (sState == State.DISABLED) return;
            sState = State.DISABLED;
            sProfile = null;
        }
        send("com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED");
        send("com.valtavo.fastestvpnservice.ACTION_VPN_DISABLED");
    }

    private void send(String action) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(action));
    }
}
