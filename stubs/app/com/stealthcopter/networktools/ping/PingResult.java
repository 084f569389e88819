// Stand-in for stealthcopter AndroidNetworkTools' PingResult (not served): the outcome of one timed ping.
package com.stealthcopter.networktools.ping;

public class PingResult {
    private final boolean isReachable;
    private final float timeTaken;

    public PingResult(boolean isReachable, float timeTaken) {
        this.isReachable = isReachable;
        this.timeTaken = timeTaken;
    }

    public boolean isReachable() {
        return isReachable;
    }

    /** Milliseconds the ping took. */
    public float getTimeTaken() {
        return timeTaken;
    }
}
