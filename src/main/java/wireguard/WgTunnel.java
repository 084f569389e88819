/*
 * Implements the WireGuard backend's Tunnel callback, printing each reported tunnel state change
 * to standard output.
 */
package wireguard;

import com.wireguard.android.backend.Tunnel;

public class WgTunnel implements Tunnel {
    @Override
    public void onStateChange(State state) {
        System.out.println("--wg states : " + state.toString());
    }

    @Override
    public String getName() {
        return "";
    }

}
