/*
 * Runs as a scheduled job that asks for a Wi-Fi scan and then inspects the current Wi-Fi
 * connection. onStartJob starts the scan and calls getConnectedWifiService. That method needs both
 * location permissions and reads the scan results. If the device is on a fully associated Wi-Fi
 * network, it merges that network's SSID into the auto-connect list kept by BasePreferenceHelper,
 * putting it first. scheduleJob registers the job to repeat, and sendNotification posts a
 * notification that opens MainActivity.
 */
package com.valtavo.fastestvpnservice.fcm;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.valtavo.fastestvpnservice.fcm.WiFiMonitorService.scanResultsStatic;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.valtavo.fastestvpnservice.MainActivity;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.beans.AutoConnectModel;
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NetworkJobService extends JobService {

    private WifiManager wifiManager;
    private static final int WIFI_SCAN_INTERVAL = 60000;
    Timer timer;
    public Context context = null;

    /**
     * Called by JobScheduler on the main thread; the WifiManager is fetched again on every run and
     * the scan is requested only when the service lookup returned non-null.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("NetworkJobService", "Job started");
        // Start WiFi scan here
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager!=null){
            // startScan only requests a scan; its results arrive later, so the getScanResults call
            // that follows in the same run sees whatever results the system already held.
            wifiManager.startScan();
        }

        getConnectedWifiService();
        // Returning false tells JobScheduler that no work continues in the background, so the job
        // counts as finished when this method returns and jobFinished is not needed.
        return false;
    }
    public void getConnectedWifiService (){
        Log.d("NetworkJobService", "Started getConnectedWifiService()");

        // Both fine and coarse location must be granted; if either is missing, the method does
        // nothing beyond the first log line.
        if (ActivityCompat.checkSelfPermission(getBaseContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getBaseContext(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getBaseContext());
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            Log.d("NetworkJobService", "Job scanResults + " + scanResults.size());

            List<ScanResult> scanResultList = new ArrayList<>();
            // When the system returns no results, the static list from WiFiMonitorService is only
            // logged by size, so scanResultList stays empty.
            if (!scanResults.isEmpty()) {
                Log.d("NetworkJobService 1", "" + scanResults.size());
                scanResultList.addAll(scanResults);
            } else {
                Log.d("NetworkJobService 2", "" + scanResultsStatic.size());
            }
            Log.d("NetworkJobService in", "Inside");

            // The SSID is read only when four checks all pass: Wi-Fi is enabled, an active network
            // exists and is connected, that network is Wi-Fi, and the supplicant handshake is
            // COMPLETED.
            if (wifiManager.isWifiEnabled()) {
                Log.d("NetworkJobService", "isWifiEnabled");
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // Connected to a Wi-Fi network
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        Log.d("NetworkJobService", "activeNetwork = " + activeNetwork);
                        if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            // getSSID wraps a readable name in double quotes, and every quote is
                            // stripped here, so "\"Home\"" becomes Home and matches names stored
                            // without quotes.
                            String connectedWifiSsid = wifiInfo.getSSID().replace("\"", "");
                            Log.d("NetworkJobService cssid", connectedWifiSsid);
                            List<AutoConnectModel> autoConnectWifiList = basePreferenceHelper.getAutoConnectList();
                            List<AutoConnectModel> wifiList = new ArrayList<>();
                            Log.d("NetworkJobService", "connectedWifiSsid = " + connectedWifiSsid);
                            Log.d("NetworkJobService", "Before autoConnectWifiList = " + (autoConnectWifiList != null ? autoConnectWifiList.size() : 0));

                            // With no saved list, the result holds just the current network with
                            // the flag false, or stays empty if the SSID came back empty.
                            if (autoConnectWifiList == null || autoConnectWifiList.isEmpty()) {
                                if (!connectedWifiSsid.isEmpty()) {
                                    wifiList.add(new AutoConnectModel(connectedWifiSsid, false));
                                }
                            } else {
                                // Entries are copied into a new list, so inserting into wifiList
                                // leaves the list object returned by getAutoConnectList unchanged.
                                wifiList.addAll(autoConnectWifiList);
                                boolean booleanExists = false;
                                // The match is exact and case-sensitive, and the loop stops at the
                                // first saved entry whose name equals the current SSID.
                                for (AutoConnectModel autoConnectModel : wifiList) {
                                    if (autoConnectModel.getWifiName().equals(connectedWifiSsid)) {
                                        booleanExists = true;
                                        break;
                                    }
                                }
                                if (!booleanExists && !connectedWifiSsid.isEmpty()) {
                                    // The new network goes to index 0, so it comes first. For
                                    // example, saved [A, B] with C connected gives [C, A, B],
                                    // while with A connected the list stays [A, B].
                                    wifiList.add(0, new AutoConnectModel(connectedWifiSsid, false));
                                }
                            }
                            Log.d("NetworkJobService", "wifiList = " + wifiList.size());
                            Log.d("NetworkJobService", "wifiList = " + wifiList.toString());

                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats the connection checks of getConnectedWifiService but tests only fine location and
     * only logs the SSID. It then reports the job done through jobFinished.
     */
    private void handleScanResults(JobParameters params) {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        Boolean allPermGranted = false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Log.d("NetworkJobService Start", "Started");
        Log.d("NetworkJobService in", "Inside");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                // Connected to a Wi-Fi network
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                        String connectedWifiSsid = wifiInfo.getSSID().replace("\"","");
                        Log.d("NetworkJobService cssid", connectedWifiSsid);
                    }
                }
            }
        }

        // Passing false for reschedule tells JobScheduler the work succeeded, so no backoff retry
        // is queued; the periodic schedule still applies.
        jobFinished(params, false);
    }


    /**
     * Invoked only if the system stops the job before it finishes, for example when its
     * constraints stop holding; false asks for no extra retry.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("NetworkJobService Stop", "Job Stop");
        return false;
    }

    /**
     * Job id 1 identifies this job, so calling scheduleJob again replaces the pending job with the
     * same id rather than adding a second one.
     */
    public static void scheduleJob(Context context) {
        Log.d("NetworkJobService scdul", "Job scheduleJob");
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler != null) {
            ComponentName componentName = new ComponentName(context.getApplicationContext(), NetworkJobService.class);
            // NETWORK_TYPE_ANY lets the job run only while some network is connected. The period
            // of 15 * 60 * 1000 = 900000 ms is 15 minutes, the shortest period JobScheduler
            // allows.
            JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setPeriodic(15 * 60 * 1000)
                    .build();
            jobScheduler.schedule(jobInfo);
        }


    }

    private void sendNotification(String title, String messageBody) {


        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        // CLEAR_TOP makes a tap bring an existing MainActivity to the front, clearing the
        // activities above it, rather than stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is the current time in milliseconds cut to an int, so notifications
            // created in different milliseconds get separate PendingIntents.
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (System.currentTimeMillis()), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (System.currentTimeMillis()), intent, PendingIntent.FLAG_IMMUTABLE);
        }

        String channelId = getApplicationContext().getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on. Creating a channel with an id that already
            // exists keeps that channel's current importance, so IMPORTANCE_HIGH applies only the
            // first time.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "FastestVPN", NotificationManager.IMPORTANCE_HIGH));
        }


        // PRIORITY_HIGH and the sound take effect on versions before O, where the channel's
        // settings do not apply. setAutoCancel(false) keeps the notification shown after it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId).setSmallIcon(R.drawable.ic_logo_notify).setColor(getApplicationContext().getResources().getColor(R.color.app_yellow_color)).setContentTitle(title).setContentText(messageBody).setAutoCancel(false).setSound(defaultSoundUri).setPriority(NotificationCompat.PRIORITY_HIGH).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContentIntent(pendingIntent);


        // Every call posts under the same App.NOTIFICATION_ID, so a new notification replaces the
        // previous one instead of adding another.
        notificationManager.notify(com.valtavo.fastestvpnservice.application.App.NOTIFICATION_ID, builder.build());

    }


}
