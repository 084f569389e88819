/*
 * Runs as a sticky service that listens for network state broadcasts and, when asked, works out
 * which Wi-Fi network the device has joined. onCreate registers a WifiScanReceiver for network
 * state changes and onDestroy unregisters it, so the receiver lives as long as the service.
 * onStartCommand moves the service to the foreground with a low-importance notification on Android
 * O and later. getConnectedWifiService, which a bound client can reach through the LocalBinder,
 * merges the current SSID into the saved auto-connect list from BasePreferenceHelper and pushes
 * both to the callback exposed by AutoConnectScreenKt.
 */
package com.valtavo.fastestvpnservice.fcm;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.beans.AutoConnectModel;
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.AutoConnectScreenKt;
import com.valtavo.fastestvpnservice.utils.WifiScanReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WiFiMonitorService extends Service {
    private Timer timer;
    private WifiManager wifiManager;
    private WifiScanReceiver wifiScanReceiver;
    private static final int WIFI_SCAN_INTERVAL = 10000; // 10 seconds
    /**
     * Returned from every onBind call, giving bound clients a direct reference to this instance.
     */
    private final IBinder binder = new LocalBinder();
    private static final int NOTIFICATION_ID = 2;
    public static String WIFI_STATE_CHANGED = "WIFI_STATE_CHANGED";
    private IntentFilter intentFilter;
    /**
     * Static, so it is shared by all instances; this class only reads its size, and only when the
     * system returns no scan results.
     */
    public static final List<ScanResult> scanResultsStatic = new ArrayList<>();

    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service; as a plain Binder this works only for clients in the same
         * process.
         */
        public WiFiMonitorService getService() {
            return WiFiMonitorService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("open wifi rec s Start", "Started onStartCommand");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiScanReceiver = new WifiScanReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onDestroy, so each service instance holds one
        // registration for its whole lifetime.
        registerReceiver(wifiScanReceiver, intentFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request. START_STICKY makes the system restart the service after it
        // is killed and call onStartCommand again, this time with a null intent.
        startForegroundNotification();
        return START_STICKY;


    }

    public void getConnectedWifiService() {
        Log.d("WiFiMonitorService", "Started");
        // Both fine and coarse location must be granted; if either is missing, the method returns
        // without notifying anyone.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getApplicationContext());
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            Log.d("WiFiMonitorService", "Job scanResults + " + scanResults.size());

            List<ScanResult> scanResultList = new ArrayList<>();
            if (!scanResults.isEmpty()) {
                Log.d("WiFiMonitorService 1", "" + scanResults.size());
                scanResultList.addAll(scanResults);
            } else {
                Log.d("WiFiMonitorService 2", "" + scanResultsStatic.size());
            }
            Log.d("WiFiMonitorService in", "Inside");

            // Each guard below must pass before the callback fires: Wi-Fi enabled, an active
            // connected network of type Wi-Fi, and a supplicant state of COMPLETED, meaning
            // association and authentication have finished. If any guard fails, no callback is
            // made.
            if (wifiManager.isWifiEnabled()) {
                Log.d("WiFiMonitorService", "isWifiEnabled");
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Connected to a Wi-Fi network
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        Log.d("WiFiMonitorService", "activeNetwork = " + activeNetwork);
                        if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            // getSSID returns a UTF-8 name wrapped in double quotes, so the quotes
                            // are stripped. For example, a quoted HomeNet becomes HomeNet, which
                            // is then compared with the saved wifi names.
                            String connectedWifiSsid = wifiInfo.getSSID().replace("\"", "");
                            Log.d("WiFiMonitorService" + "cssid", "wifiInfo.getSSID() = " + wifiInfo.getSSID());
                            ArrayList<AutoConnectModel> autoConnectWifiList = basePreferenceHelper.getAutoConnectList();
                            ArrayList<AutoConnectModel> wifiList = new ArrayList<>();
                            Log.d("WiFiMonitorService", "connectedWifiSsid = " + connectedWifiSsid);
                            Log.d("WiFiMonitorService", "Before autoConnectWifiList = " + (autoConnectWifiList != null ? autoConnectWifiList.size() : 0));

                            // With no saved list, the result holds only the current network,
                            // flagged false, unless the stripped SSID is empty.
                            if (autoConnectWifiList == null || autoConnectWifiList.isEmpty()) {
                                if (!connectedWifiSsid.isEmpty()) {
                                    wifiList.add(new AutoConnectModel(connectedWifiSsid, false));
                                }
                            } else {
                                // Otherwise the saved entries keep their order, and the current
                                // SSID is added at the front only if no saved name matches it
                                // exactly. For example, saved [Office, Cafe] with HomeNet
                                // connected gives [HomeNet(false), Office, Cafe], while a
                                // connected Office leaves the list unchanged.
                                wifiList.addAll(autoConnectWifiList);
                                boolean booleanExists = false;
                                for (AutoConnectModel autoConnectModel : wifiList) {
                                    if (autoConnectModel.getWifiName().equals(connectedWifiSsid)) {
                                        booleanExists = true;
                                        break;
                                    }
                                }
                                if (!booleanExists && !connectedWifiSsid.isEmpty()) {
                                    wifiList.add(0, new AutoConnectModel(connectedWifiSsid, false));
                                }
                            }
                            Log.d("WiFiMonitorService", "wifiList = " + wifiList.size());
                            Log.d("WiFiMonitorService", "wifiList = " + wifiList.toString());
                            // Sends the merged list first and then the connected SSID; both calls
                            // go to whatever callback AutoConnectScreenKt currently holds.
                            AutoConnectScreenKt.getAutoConnectCallback().autoConnectList(wifiList);
                            AutoConnectScreenKt.getAutoConnectCallback().autoConnectedWifi(connectedWifiSsid);

                        }
                    }
                }
            }
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "FastestVPN_Foreground_Wifi";
            String CHANNEL_ONE_NAME = "FastestVPN";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel with an existing ID does not duplicate it, so repeated start
            // requests reuse the same channel.
            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setContentTitle("Your connection is secured")
                    .setContentText("Auto-connect feature will automatically detect network changes as set in the app settings.")
                    .setColor(this.getApplicationContext().getResources().getColor(R.color.blue_text))
                    .setSmallIcon(R.drawable.ic_logo_notify);
            // Posts the notification under ID 1 and keeps the service in the foreground. Below
            // Android O no foreground call is made, so the service runs in the background there.
            startForeground(1, notification.build());
        }


    }

    /**
     * Builds a second notification on its own channel, with a different title and colour, and
     * posts it under NOTIFICATION_ID rather than ID 1.
     */
    private void startNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "FastestVPN_Foreground";
            String CHANNEL_ONE_NAME = "FastestVPN";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setContentTitle("Foreground Service")
                    .setContentText("Monitoring Wi-Fi state changes")
                    .setColor(this.getApplicationContext().getResources().getColor(R.color.app_yellow_color))
                    .setSmallIcon(R.drawable.ic_logo_notify);
            startForeground(NOTIFICATION_ID, notification.build());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guard means a receiver is unregistered only when onCreate created one.
        if (wifiScanReceiver != null) {
            Log.d("WiFiMonitorService", "unregisterReceiver(wifiScanReceiver)");
            unregisterReceiver(wifiScanReceiver);
        }
    }
}
