/*
 * Process-wide static state shared by the VPN engines, the widget and the screens, with hooks set
 * up once per process. onCreate records the Application instance, its context and the device id,
 * then registers a local broadcast receiver for the four VPN state actions. The static fields are
 * read and written directly from anywhere without locking, so each component sees the others' last
 * writes.
 */
package com.valtavo.fastestvpnservice.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valtavo.fastestvpnservice.utils.IkevBroadcastReceiver;
import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Peer;

import java.util.Random;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import wireguard.WgTunnel;

public class App extends Application {

    /**
     * Both are set in onCreate and stay null until it runs, so getContext and getApplication must
     * not be used before then.
     */
    private static App instance;
    private static Context context;

    // Connection state shared by the engines, the widget and the screens:
    // 0 disconnected, 1 connecting, 2 connected, 3 (unused), 4 error/refused, 5 WireGuard up, 6 WireGuard down.
    public static int connection_status = 0;
    // The OpenVPN service, bound by VPNConnectionsUtil / VPNConnectionUtilsTV / AutoConnectService / WireGuardService.
    public static IOpenVPNServiceInternal mService;
    public static boolean isStart = false;
    public static boolean isShowNotify = false;
    public static boolean abortConnection = false;
    public static boolean ShowDailyUsage = false;
    public static long CountDown = 0L;
    public static String device_id;
    public static boolean isThumbUpClicked = false;
    public static boolean isThumbDownClicked = false;

    public static Tunnel.State tunnelStatus;

    /**
     * Fixed once per process when the class loads: nextInt(601) yields 0 to 600, so the id falls
     * between 200 and 800 inclusive.
     */
    public static final int NOTIFICATION_ID = new Random().nextInt(601) + 200;
    /**
     * A single builder is shared, so anything a caller sets on it stays there for later users.
     */
    public static Peer.Builder peerBuilder = new Peer.Builder();
    public static Backend backend;
    public static WgTunnel tunnel;

    /**
     * Named forms of the first three values of connection_status.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    /**
     * Creates a tunnel on first use or after a failure: if tunnel is null, calling getName throws
     * NullPointerException, which is caught and replaced by a new WgTunnel. Any other exception
     * thrown by getName also replaces the existing tunnel.
     */
    public static WgTunnel getTunnel() {
        try {
            tunnel.getName();
        } catch (Exception e) {
            tunnel = new WgTunnel();
        }
        return tunnel;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Settings.Secure.ANDROID_ID is stable per app signing key and user on the device.
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // the engines report their state as local broadcasts
        IntentFilter filter = new IntentFilter("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTED");
        filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_CONNECTING");
        filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_DISCONNECTED");
        filter.addAction("com.valtavo.fastestvpnservice.ACTION_VPN_SERVER_NOT_RESPONDING");
        // The receiver is registered on the application instance, so it receives these actions for
        // as long as the process lives.
        LocalBroadcastManager.getInstance(this).registerReceiver(new IkevBroadcastReceiver(), filter);
    }

    public static Context getContext() {
        return context;
    }

    public static App getApplication() {
        return instance;
    }

    public static Backend getBackend() {
        return backend;
    }

    /**
     * A plain static write with no synchronisation, read back by getBackend.
     */
    public static void setBackend(Backend backend) {
        App.backend = backend;
    }
}
