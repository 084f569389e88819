// Stand-in for ics-openvpn's LaunchVPN (ics-openvpn is not served by any registry): the activity started with
// ACTION_MAIN and the profile's UUID in EXTRA_KEY. It finds the profile in ProfileManager, asks for the VPN consent
// when the system needs it (VpnService.prepare) and hands the profile to OpenVPNService; a profile without a remote
// server, or a refused consent, starts nothing.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    private static final int START_VPN_PROFILE = 70;

    private VpnProfile mSelectedProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedProfile = ProfileManager.get(this, getIntent().getStringExtra(EXTRA_KEY));
        if (mSelectedProfile == null || mSelectedProfile.mServerName == null) {
            finish();
            return;
        }
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, START_VPN_PROFILE);
        } else {
            onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                OpenVPNService.startVPN(this, mSelectedProfile);
            } else {
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", 0,
                        ConnectionStatus.LEVEL_NOTCONNECTED);
            }
            finish();
        }
    }
}
