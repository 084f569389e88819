/*
 * Holds process-wide static state: a countdown string, file credentials, a usage counter starting
 * at zero, two detail flags and a preference key name.
 */
package com.valtavo.fastestvpnservice.openVpnUtils;

public class Data {
    public static String StringCountDown;
    static String FileUsername;
    static String FilePassword;
    public static long LongDataUsage = 0;
    public static boolean isAppDetails = false;
    public static boolean isConnectionDetails = false;
    public static String PREF_USAGE = "daily_usage";
}
