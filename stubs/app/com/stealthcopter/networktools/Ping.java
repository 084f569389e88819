// Stand-in for stealthcopter AndroidNetworkTools' Ping (com.github.stealthcopter:AndroidNetworkTools, JitPack only,
// not served). Like the library, each ping runs the system's ping once and reads the round trip it reports; where that
// cannot run, it falls back, as the library does, to a real InetAddress.isReachable() to the host, timed. It runs on
// its own thread and reports each result, then the totals (or an error), to the PingListener.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ping {

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }

    private final String address;
    private int timeOutMillis = 1000;
    private int times = 1;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public Ping doPing(final PingListener listener) {
        new Thread(() -> {
            InetAddress ia;
            try {
                ia = InetAddress.getByName(address);
            } catch (UnknownHostException e) {
                listener.onError(e);
                return;
            }
            int lost = 0;
            float total = 0f;
            for (int i = 0; i < times; i++) {
                PingResult result = pingOnce(ia);
                listener.onResult(result);
                if (result.isReachable()) total += result.getTimeTaken();
                else lost++;
            }
            listener.onFinished(new PingStats(times, lost, total));
        }).start();
        return this;
    }

    private PingResult pingOnce(InetAddress ia) {
        try {
            Process p = new ProcessBuilder("ping", "-c", "1", "-W", String.valueOf(Math.max(1, timeOutMillis / 1000)),
                    ia.getHostAddress()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            Matcher time = Pattern.compile("time=([0-9.]+) ms").matcher(out);
            if (p.waitFor() == 0 && time.find()) return new PingResult(true, Float.parseFloat(time.group(1)));
            if (p.exitValue() == 1) return new PingResult(false, 0f); // no answer
        } catch (IOException | InterruptedException e) {
            // no system ping: the Java fallback below
        }
        long start = System.nanoTime();
        boolean reached;
        try {
            reached = ia.isReachable(timeOutMillis);
        } catch (IOException e) {
            reached = false;
        }
        return new PingResult(reached, (System.nanoTime() - start) / 1e6f);
    }
}
