package com.valtavo.fastestvpnservice.application;

import android.app.Application;

import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Peer;

import java.util.Random;

import wireguard.WgTunnel;

public class App extends Application {

    private static App instance;

    public static Tunnel.State tunnelStatus;

    public static final int NOTIFICATION_ID = new Random().nextInt(601) + 200;
    public static Peer.Builder peerBuilder = new Peer.Builder();
    public static Backend backend;
    public static WgTunnel tunnel;

    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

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
    }

    public static App getApplication() {
        return instance;
    }

    public static Backend getBackend() {
        return backend;
    }

    public static void setBackend(Backend backend) {
        App.backend = backend;
    }
}
