// Stand-in for ics-openvpn's VpnStatus (ics-openvpn is not served by any registry): keeps the last state of the
// OpenVPN stand-in and hands it to the state listeners, as the real one does (a new listener gets the current state
// at once). No tunnel carries traffic here, so the byte counts stay zero.
package de.blinkt.openvpn.core;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListener = new ArrayList<>();
    private static final List<ByteCountListener> byteCountListener = new ArrayList<>();

    private static String mLaststate = "NOPROCESS";
    private static String mLaststatemsg = "";
    private static int mLastStateresid = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static final long[] mlastByteCount = {0, 0, 0, 0};

    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListener.contains(sl)) {
            stateListener.add(sl);
            sl.updateState(mLaststate, mLaststatemsg, mLastStateresid, mLastLevel);
        }
    }

    public static synchronized void removeStateListener(StateListener sl) {
        stateListener.remove(sl);
    }

    public static synchronized void addByteCountListener(ByteCountListener bcl) {
        bcl.updateByteCount(mlastByteCount[0], mlastByteCount[1], mlastByteCount[2], mlastByteCount[3]);
        byteCountListener.add(bcl);
    }

    public static synchronized void removeByteCountListener(ByteCountListener bcl) {
        byteCountListener.remove(bcl);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        mLaststate = state;
        mLaststatemsg = msg;
        mLastStateresid = resid;
        mLastLevel = level;
        for (StateListener sl : new ArrayList<>(stateListener)) {
            sl.updateState(state, msg, resid, level);
        }
    }

    public static synchronized void setConnectedVPN(String uuid) {
        for (StateListener sl : new ArrayList<>(stateListener)) {
            sl.setConnectedVPN(uuid);
        }
    }
}
