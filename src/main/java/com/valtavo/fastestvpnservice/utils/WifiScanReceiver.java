package com.valtavo.fastestvpnservice.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.valtavo.fastestvpnservice.fcm.WiFiMonitorService;

/**
 * Registered by AutoConnectService (and WiFiMonitorService) for NETWORK_STATE_CHANGED_ACTION; the service that
 * registered it is the context it receives, and it re-evaluates the auto-connect rules for the current Wi-Fi.
 */
public class WifiScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) return;
        if (context instanceof AutoConnectService) {
            ((AutoConnectService) context).getConnectedWifiService();
        } else if (context instanceof WiFiMonitorService) {
            ((WiFiMonitorService) context).getConnectedWifiService();
        }
    }
}
