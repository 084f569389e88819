// Stand-in for WireGuard's GoBackend (the real class of com.wireguard.android:tunnel needs its native wireguard-go
// library and a TUN device; this one shadows it, same package). Like the real one it keeps one tunnel up at a time:
// setState brings a tunnel up with its Config (refusing a missing Config or a VPN consent not yet given, as the real
// one does), takes the previous tunnel down, tells each tunnel through onStateChange and returns the new state. No
// tunnel is made, so there are no byte counts: getStatistics has no peers and zero totals.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.Collections;
import java.util.Set;

public final class GoBackend implements Backend {
    private final Context context;
    private Tunnel currentTunnel;
    private Config currentConfig;

    public GoBackend(Context context) {
        this.context = context;
    }

    @Override
    public Set<String> getRunningTunnelNames() {
        if (currentTunnel != null) return Collections.singleton(currentTunnel.getName());
        return Collections.emptySet();
    }

    @Override
    public Tunnel.State getState(Tunnel tunnel) {
        return currentTunnel == tunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        return new Statistics();
    }

    @Override
    public String getVersion() {
        return "stand-in (no wireguard-go)";
    }

    @Override
    public boolean isAlwaysOn() {
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State originalState = getState(tunnel);
        if (state == Tunnel.State.TOGGLE)
            state = originalState == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        if (state == originalState && tunnel == currentTunnel && config == currentConfig)
            return originalState;
        if (state == Tunnel.State.UP) {
            if (config == null)
                throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            if (android.net.VpnService.prepare(context) != null)
                throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            if (currentTunnel != null) {
                Tunnel previous = currentTunnel;
                currentTunnel = null;
                currentConfig = null;
                previous.onStateChange(Tunnel.State.DOWN);
            }
            currentTunnel = tunnel;
            currentConfig = config;
            tunnel.onStateChange(Tunnel.State.UP);
        } else if (state == Tunnel.State.DOWN && tunnel == currentTunnel) {
            currentTunnel = null;
            currentConfig = null;
            tunnel.onStateChange(Tunnel.State.DOWN);
        }
        return getState(tunnel);
    }

    public static class VpnService extends android.net.VpnService {
    }
}
