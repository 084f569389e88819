/*
 * Splash screen that loads two bundled JSON assets, app details and file details, while it is
 * created. From them it picks out ad and update fields and one entry from the "free" array. Those
 * fields and the raw JSON are written to three SharedPreferences files, with some values encrypted
 * by EncryptData. Two seconds after each resume it decides where to go. With no stored email and
 * login password it opens LoginActivity; otherwise it logs in again with the stored credentials. A
 * successful login fills SessionManager and opens the TV or phone home screen, and any other
 * outcome returns to LoginActivity. Data.isAppDetails and Data.isConnectionDetails record how far
 * the asset loading got.
 */
package com.valtavo.fastestvpnservice.ui.activity;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.serviceResponse.UserResponse;
import com.valtavo.fastestvpnservice.openVpnUtils.Data;
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData;
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils;
import com.valtavo.fastestvpnservice.tv.ui.activity.TvHomeActivity;
import com.valtavo.fastestvpnservice.utils.AppConstant;
import com.valtavo.fastestvpnservice.utils.Connectivity;
import com.valtavo.fastestvpnservice.utils.SessionManager;
import com.valtavo.fastestvpnservice.utils.SnackBarUtils;
import com.valtavo.fastestvpnservice.utils.StaticMethods;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    public static final String TAG = "SplashActivity";
    /**
     * A new timer is created on every resume and cancelled on every pause. Leaving the screen
     * stops the pending navigation, and coming back restarts the full two-second wait.
     */
    Timer timer;

    SessionManager sessionManager;

    /**
     * The same field is reused for all three preference files, so it ends up holding whichever
     * file was opened last.
     */
    SharedPreferences SharedAppDetails;

    /**
     * Raw text of appDetails.json; getFileDetails parses it again for each group of fields.
     */
    String AppDetails;
    String FileDetails;

    /**
     * Index into the "free" array. As an int field it starts at 0, so unless it is set, the first
     * entry is used.
     */
    int Random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionManager = new SessionManager(this);

        // The returned instance is not kept; the call is made so analytics is set up at launch.
        FirebaseAnalytics.getInstance(this);
        SetOrientation();

        // Asset parsing runs synchronously on the main thread in onCreate. The preference values
        // therefore exist before the first resume starts the timer.
        getAppDetails();
    }

    public void SetOrientation() {

        if (isTV()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isTV() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d(TAG, "Running on a TV Device");
            return true;
        } else {
            Log.d(TAG, "Running on a non-TV Device");
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread. Starting activities and showing
                // views must happen on the UI thread, so the work is posted there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // LoginActivity opens only when both stored values are null. If either is
                        // present, automatic login is tried with the stored email and password.
                        if (sessionManager.getEmail() == null && sessionManager.getPasswordLogin() == null) {

                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            SplashActivity.this.finish();
                        } else {

                            networkLogin(sessionManager.getEmail(), sessionManager.getPassword());
                        }
                    }
                });

            }

        }, 2000);

        super.onStart();
    }

    @Override
    protected void onPause() {

        // Stops the scheduled task, so the splash screen does not navigate while it is in the
        // background.
        timer.cancel();
        super.onPause();
    }

    private void networkLogin(String email, String password) {
        if (AppConstant.IS_DEBUG) {
            // Only the email is logged, and only in debug builds; the password is never logged.
            Log.d("", "email: " + email);
        }
        try {

            Call<UserResponse> responseCall = NetworkUtils.Companion.getAPIService().login(email, password);

            responseCall.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                    // A null body, from an HTTP error or an empty reply, is sent straight to the
                    // login screen below.
                    UserResponse userResponse = response.body();

                    try {

                        if (AppConstant.IS_DEBUG) {

                            // Convert object to string
                            String stringObject = new Gson().toJson(userResponse);
                            // Print output in JSON object format
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(stringObject);
                                Log.d(TAG, "jsonObject: " + jsonObject.toString(4));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        if (userResponse == null) {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            finish();
                            return;
                        }

                        // Error code 0 is a successful login. User info, token, subscription flag
                        // and server list are all saved before the next screen is chosen.
                        if (userResponse.getError() == 0) {

                            sessionManager.setUserObject(userResponse.getUserinfo());
                            sessionManager.setToken(userResponse.getToken());
                            sessionManager.setSubscription(userResponse.getSubscription());
                            sessionManager.setServerList(userResponse.getServerList());

                            // With a subscription, the product name and product are stored.
                            // Without one, the package label becomes "No subscription" and the
                            // product is cleared to null, so later screens see no product.
                            if (userResponse.getSubscription()) {
                                sessionManager.SetPackage(userResponse.getProduct().getProductName());
                                sessionManager.setProduct(userResponse.getProduct());
                            } else {
                                sessionManager.SetPackage("No subscription");
                                sessionManager.setProduct(null);
                            }


                            // The credentials are saved only after the server accepts them, so a
                            // rejected login does not overwrite them.
                            sessionManager.setUserPasswordLogin(password);
                            sessionManager.setUserEmailLogin(email);

                            // StaticMethods.isTV picks TvHomeActivity on a television and
                            // HomeActivity otherwise.
                            if (StaticMethods.isTV(SplashActivity.this)) {
                                startActivity(new Intent(SplashActivity.this, TvHomeActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                            }
                        } else {
                            // The server's rejection message is shown, and the screen then moves
                            // on to LoginActivity at once.
                            SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), userResponse.getMessage(), Snackbar.LENGTH_SHORT);

                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {

                    Log.e(TAG, "failure: " + t.getMessage());

                    // On a transport failure, the throwable's message is appended to the error
                    // text before falling back to LoginActivity.
                    SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.error) + t.getMessage(), Snackbar.LENGTH_SHORT);

                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    finish();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The text is chosen from connectivity alone: "No network" when offline, "Error connecting
     * server" otherwise.
     */
    private String getErrorMessage(String message) {
        return !Connectivity.isConnected(this) ? "No network" : "Error connecting server";
    }

    /**
     * Reads the bundled app-details JSON. An empty result covers both a missing asset and a read
     * failure, because the reader returns "" then. It sets the flag to false and skips
     * getFileDetails, so no preferences are written.
     */
    void getAppDetails() {

        AppDetails = getJsonAppDetails();

        if (AppDetails == null || AppDetails.equals("")) {

            Data.isAppDetails = false;

            return;
        }

        Log.e("AppDetails", AppDetails);
        Data.isAppDetails = true;

        getFileDetails();
    }

    /**
     * Parses fields out of both JSON strings and persists them. Each try block is independent, so
     * a missing key in one group leaves only that group's values at their defaults.
     */
    void getFileDetails() {

        FileDetails = getJsonFileDetails();

        Log.d("ttt  SplashActivity", FileDetails);
        // Set to true before any parsing, so it stays true even if none of the fields below are
        // found.
        Data.isConnectionDetails = true;

        // Defaults are the literal text "NULL", so a key that cannot be read is stored as that
        // string rather than left out.
        String ads = "NULL";
        try {
            JSONObject connection = new JSONObject(AppDetails);
            ads = connection.getString("ads");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String up_title = "NULL";
        String up_description = "NULL";
        String up_size = "NULL";
        String up_version = "NULL";
        try {
            JSONObject jObj = new JSONObject(AppDetails);
            JSONArray connection = jObj.getJSONArray("update");
            // Only the first element of the "update" array is read.
            JSONObject jsonObject = connection.getJSONObject(0);
            up_version = jsonObject.getString("version");
            up_title = jsonObject.getString("title");
            up_description = jsonObject.getString("description");
            up_size = jsonObject.getString("size");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String id = "NULL";
        String file_id = "NULL";
        String file = "NULL";
        String city = "NULL";
        String country = "NULL";
        String image = "NULL";
        String ip = "NULL";
        String active = "NULL";
        String signal = "NULL";
        try {
            JSONObject jObj = new JSONObject(AppDetails);
            JSONArray connection = jObj.getJSONArray("free");
            // Picks the entry at index Random; if the array has no element there, the catch keeps
            // every field at "NULL".
            JSONObject jsonObject = connection.getJSONObject(Random);
            id = jsonObject.getString("id");
            file_id = jsonObject.getString("file");
            city = jsonObject.getString("city");
            country = jsonObject.getString("country");
            image = jsonObject.getString("image");
            ip = jsonObject.getString("ip");
            active = jsonObject.getString("active");
            signal = jsonObject.getString("signal");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jObj = new JSONObject(FileDetails);
            JSONArray connection = jObj.getJSONArray("ovpn_file");
            // The "file" value from the free entry is used as an index into "ovpn_file"; for
            // example "3" selects the fourth element, whose id then replaces file_id. If file_id
            // is still "NULL", Integer.valueOf throws NumberFormatException, the catch runs, and
            // file stays "NULL".
            JSONObject jsonObject = connection.getJSONObject(Integer.valueOf(file_id));
            file_id = jsonObject.getString("id");
            file = jsonObject.getString("file");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Encrypt data
        EncryptData encryptData = new EncryptData();

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String cu_version = packageInfo.versionName;

            // An empty version name is stored as "0.0.0" so the saved current version is never
            // blank.
            if (cu_version.isEmpty()) {
                cu_version = "0.0.0";
            }

            SharedAppDetails = getSharedPreferences("app_details", 0); // 0 - for private mode
            SharedPreferences.Editor editor = SharedAppDetails.edit();
            editor.putString("ads", ads);
            editor.putString("up_title", up_title);
            editor.putString("up_description", up_description);
            editor.putString("up_size", up_size);
            editor.putString("up_version", up_version);
            editor.putString("cu_version", cu_version);
            // apply updates the in-memory preferences immediately and writes to disk
            // asynchronously.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedAppDetails = getSharedPreferences("connection_data", 0); // 0 - for private mode
            SharedPreferences.Editor editor = SharedAppDetails.edit();
            editor.putString("id", id);
            editor.putString("file_id", file_id);
            // Only the file contents are encrypted in connection_data; the other fields are stored
            // as plain text.
            editor.putString("file", encryptData.encrypt(file));
            editor.putString("city", city);
            editor.putString("country", country);
            editor.putString("image", image);
            editor.putString("ip", ip);
            editor.putString("active", active);
            editor.putString("signal", signal);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedAppDetails = getSharedPreferences("app_values", 0); // 0 - for private mode
            SharedPreferences.Editor editor = SharedAppDetails.edit();
            // Both complete JSON documents are kept encrypted in app_values alongside the
            // extracted fields.
            editor.putString("app_details", encryptData.encrypt(AppDetails));
            editor.putString("file_details", encryptData.encrypt(FileDetails));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets visibility before starting the animation. INVISIBLE keeps the view's layout space, so
     * hiding it does not shift the neighbouring views.
     */
    public void startAnimation(Context context, int id, int resId, boolean show) {

        View view = findViewById(id);

        if (show) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, resId);

        view.startAnimation(animation);
    }

    /**
     * Reads the asset line by line and appends '\n' after each line, so non-empty output always
     * ends with a newline. If open fails, the null stream makes the reader constructors throw;
     * each throw is caught and the method returns "".
     */
    private String getJsonFileDetails() {
        InputStream is = null;
        try {
            is = getAssets().open("fileDetails/fileDetails.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same line-by-line read as getJsonFileDetails but for appDetails.json. The "" it returns on
     * failure is what makes getAppDetails stop early.
     */
    private String getJsonAppDetails() {
        InputStream is = null;
        try {
            is = getAssets().open("appDetails/appDetails.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
