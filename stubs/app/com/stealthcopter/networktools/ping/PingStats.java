// Stand-in for stealthcopter AndroidNetworkTools' PingStats (not served): the totals of a run of pings.
package com.stealthcopter.networktools.ping;

public class PingStats {
    private final float averageTimeTaken;

    public PingStats(long noPings, long packetsLost, float totalTimeTaken) {
        long answered = noPings - packetsLost;
        this.averageTimeTaken = answered > 0 ? totalTimeTaken / answered : 0f;
    }

    /** Average milliseconds of the pings that were answered (0 when none was). */
    public float getAverageTimeTaken() {
        return averageTimeTaken;
    }
}
