/*
 * Splash screen that picks an orientation, caches bundled JSON app and connection details into
 * shared preferences, and after a short delay routes the user onward. onCreate reads the two JSON
 * assets synchronously through getAppDetails and getFileDetails. Each onResume starts a fresh
 * two-second timer, and onPause cancels it. When the timer fires on the UI thread, it opens
 * LoginActivity if no saved email and password exist. Otherwise it replays the stored credentials
 * through networkLogin, whose asynchronous callback opens TvHomeActivity on success or
 * LoginActivity on an error reply.
 */
package com.valtavo.fastestvpnservice.tv.ui.activity;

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
import android.view.animation.AnimationUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.serviceResponse.UserResponse;
import com.valtavo.fastestvpnservice.openVpnUtils.Data;
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData;
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils;
import com.valtavo.fastestvpnservice.ui.activity.LoginActivity;
import com.valtavo.fastestvpnservice.utils.AppConstant;
import com.valtavo.fastestvpnservice.utils.Connectivity;
import com.valtavo.fastestvpnservice.utils.SessionManager;
import com.valtavo.fastestvpnservice.utils.SnackBarUtils;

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

public class TvSplashActivity extends Activity
{
    public static final String TAG = "TvSplashActivity";
    /**
     * Replaced on every onResume because a cancelled Timer cannot schedule again; onPause cancels
     * it, so leaving within two seconds stops the navigation.
     */
    Timer timer;
    SessionManager sessionManager;
    /**
     * Reassigned by each preference block in getFileDetails, so after it runs this holds the
     * "app_values" preferences.
     */
    SharedPreferences SharedAppDetails;
    String AppDetails, FileDetails;
    /**
     * Index into the "free" array of the app details; as an int field it is 0 unless set
     * elsewhere.
     */
    int Random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_main );
        // Built before onResume can run, because the timer callback reads stored credentials from
        // it.
        sessionManager  = new SessionManager( this );


        FirebaseAnalytics.getInstance( this );
        SetOrientation();
        // Runs on the UI thread before the first frame, so asset parsing and preference writes
        // happen before the splash delay starts.
        getAppDetails();

    }

    public void SetOrientation()
    {

        // Television devices are held in landscape and all others in portrait.
        if ( isTV() )
        {
             setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );

        }
        else
        {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
    }


    // method to check the tv
    public boolean  isTV()
    {
        UiModeManager uiModeManager = ( UiModeManager ) getSystemService( UI_MODE_SERVICE ) ;
        // Compares the current UI mode type only, so a TV device reporting another mode type
        // counts as non-TV.
        if ( uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
        {
            Log.d(TAG, "Running on a TV Device");
            return true;
        }
        else
        {
            Log.d(TAG, "Running on a non-TV Device");
            return false;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                // Timer tasks run on a background thread, so navigation and session reads are
                // posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Login is skipped only when both values are null; if just one is present,
                        // the saved credentials are still sent to networkLogin.
                        if (sessionManager.getEmail() == null && sessionManager.getPasswordLogin() == null )
                        {
                            startActivity(new Intent(TvSplashActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            finish();

                        }else
                        {

                          networkLogin(sessionManager.getEmail(),sessionManager.getPassword());
                        }
                    }
                });
            }
        },2000);
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        timer.cancel();
        super.onPause();
    }

    /**
     * Sends the credentials through the Retrofit service and handles the reply in an enqueued
     * callback, so the result arrives later on the callback thread and this method returns at
     * once.
     */
    private void networkLogin ( String email, String password)
    {

        if(AppConstant.IS_DEBUG) Log.d("","email: "+email);
        try
        {
            NetworkUtils.Companion.getAPIService().login(email,password).enqueue(new Callback<UserResponse>()
            {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response)
                {

                    // The body can be null on an unsuccessful HTTP reply; the getError call below
                    // then throws, and the outer catch shows a connectivity message instead.
                    UserResponse userResponse=response.body();

                    try
                    {
                        if(AppConstant.IS_DEBUG)

                        {

                            // Debug only: round-trips the response through Gson into a JSONObject
                            // so it can be logged with an indent of 4.
                            Gson gson = new Gson();
                            String jsonInString = gson.toJson(userResponse);

                            try {
                                JSONObject jsonObject = new JSONObject(jsonInString);
                                Log.d(TAG, "jsonObject: "+jsonObject.toString(4));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // An error code of 0 means success; any other value is treated as a
                        // rejected login carrying a server message.
                        if(userResponse.getError() == 0)
                        {
                            sessionManager.setUserObject(userResponse.getUserinfo());
                            sessionManager.setToken(userResponse.getToken());
                            sessionManager.setSubscription(userResponse.getSubscription());
                            sessionManager.setServerList(userResponse.getServerList());

                            // Only subscribed users have a product read, so the product name and
                            // object come from the reply; otherwise a fixed label and a null
                            // product are stored.
                            if(userResponse.getSubscription())
                            {
                                sessionManager.SetPackage(userResponse.getProduct().getProductName());
                                sessionManager.setProduct(userResponse.getProduct());
                            }else
                            {
                                sessionManager.SetPackage("No subscription");
                                sessionManager.setProduct(null);
                            }

                            // The credentials used for this request are saved as the login pair,
                            // so the next splash launch can repeat the login automatically.
                            sessionManager.setUserPasswordLogin(password);
                            sessionManager.setUserEmailLogin(email);

                            startActivity(new Intent(TvSplashActivity.this,TvHomeActivity.class));
                            finish();

                        }
                        else
                        {
                            // The snackbar is attached to the content view of an activity that
                            // finishes right after, as control moves to the login screen.
                            SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content),userResponse.getMessage(),-1);

                            startActivity(new Intent(TvSplashActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.open_next, R.anim.close_main);
                            finish();

                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content),getErrorMessage(e.getMessage()),-1);
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t)
                {
                    // Transport failures show the error text plus the throwable message and start
                    // no other activity.
                    Log.e(TAG, "failure: "+t.getMessage());
                    SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content),""+getResources().getString(R.string.error)+t.getMessage(),-1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The returned text depends only on current connectivity: "No network" when disconnected,
     * otherwise "Error connecting server".
     */
    private String getErrorMessage(String errorMessage) {
        String connection_error;
        if (!Connectivity.isConnected(this))
            connection_error = "No network";

        else
            connection_error = "Error connecting server";

        return connection_error;
    }
    /**
     * A null or empty asset read sets Data.isAppDetails to false and skips the file details
     * entirely.
     */
    void getAppDetails() {
        AppDetails = getJsonAppDetails();
        if (AppDetails != null && !AppDetails.equals("")) {
            Log.e("AppDetails",AppDetails);

            Data.isAppDetails = true;
            getFileDetails();
        } else {
            Data.isAppDetails = false;
        }
    }

    void getFileDetails()
    {
        // Every value starts as the text "NULL", so any key that fails to parse is stored as that
        // placeholder rather than left out.
        String ads = "NULL";
        String up_title = "NULL";
        String up_description = "NULL";
        String up_size = "NULL";
        String up_version = "NULL";
        String con_id = "NULL";
        String con_file_id = "NULL";
        String con_file = "NULL";
        String con_city = "NULL";
        String con_country = "NULL";
        String con_image = "NULL";
        String con_ip = "NULL";
        String con_active = "NULL";
        String con_signal = "NULL";

        FileDetails = getJsonFileDetails();
        Log.d("ttt  SplashActivity",FileDetails);
        // Set to true whatever the parsing below yields.
        Data.isConnectionDetails = true;

        // Each lookup has its own try so one missing key or array does not stop the later ones;
        // inside a block, fields read before a failure keep their parsed values.
        try {
            JSONObject object = new JSONObject(AppDetails);
            ads = object.getString("ads");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first entry of the "update" array is read.
            JSONArray appDetails = new JSONObject(AppDetails).getJSONArray("update");
            JSONObject profileDetails = appDetails.getJSONObject(0);
            up_version = profileDetails.getString("version");
            up_title = profileDetails.getString("title");
            up_description = profileDetails.getString("description");
            up_size = profileDetails.getString("size");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray appDetails = new JSONObject(AppDetails).getJSONArray("free");
            JSONObject profileDetails = appDetails.getJSONObject(Random);
            con_id = profileDetails.getString("id");
            con_file_id = profileDetails.getString("file");
            con_city = profileDetails.getString("city");
            con_country = profileDetails.getString("country");
            con_image = profileDetails.getString("image");
            con_ip = profileDetails.getString("ip");
            con_active = profileDetails.getString("active");
            con_signal = profileDetails.getString("signal");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The "file" value from the chosen free entry is an index into "ovpn_file"; for
            // example "3" selects ovpn_file[3] and then replaces con_file_id with that entry's own
            // id. If it is still "NULL", valueOf throws and con_file stays "NULL".
            int id = Integer.valueOf(con_file_id);
            JSONArray fileDetails = new JSONObject(FileDetails).getJSONArray("ovpn_file");
            JSONObject profileDetails = fileDetails.getJSONObject(id);
            con_file_id = profileDetails.getString("id");
            con_file = profileDetails.getString("file");
        } catch (Exception e) {
            e.printStackTrace();
        }



        EncryptData encryptData = new EncryptData();

        try {
            PackageInfo pInfo  = getPackageManager().getPackageInfo(getPackageName(), 0);
            String cu_version = pInfo.versionName;
            // An empty versionName falls back to "0.0.0"; a null one throws and this whole
            // preference block is skipped.
            if(cu_version.isEmpty()){ cu_version = "0.0.0";}

            SharedAppDetails = getSharedPreferences("app_details", Context.MODE_PRIVATE);
            SharedPreferences.Editor appEditor = SharedAppDetails.edit();
            appEditor.putString("ads", ads);
            appEditor.putString("up_title", up_title);
            appEditor.putString("up_description", up_description);
            appEditor.putString("up_size", up_size);
            appEditor.putString("up_version", up_version);
            appEditor.putString("cu_version", cu_version);
            // apply() writes to disk asynchronously, though the in-memory preferences reflect the
            // values at once.
            appEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedAppDetails = getSharedPreferences("connection_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor appEditor = SharedAppDetails.edit();
            appEditor.putString("id", con_id);
            appEditor.putString("file_id", con_file_id);
            // Only the profile file text is encrypted here; the other connection fields are stored
            // as plain strings.
            appEditor.putString("file", encryptData.encrypt(con_file));
            appEditor.putString("city", con_city);
            appEditor.putString("country", con_country);
            appEditor.putString("image", con_image);
            appEditor.putString("ip", con_ip);
            appEditor.putString("active", con_active);
            appEditor.putString("signal", con_signal);
            appEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedAppDetails = getSharedPreferences("app_values", Context.MODE_PRIVATE);
            SharedPreferences.Editor appEditor = SharedAppDetails.edit();
            // Both raw JSON documents are kept encrypted in a separate preferences file from the
            // parsed fields.
            appEditor.putString("app_details", encryptData.encrypt(AppDetails));
            appEditor.putString("file_details", encryptData.encrypt(FileDetails));
            appEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets visibility before starting the animation; INVISIBLE keeps the view's layout space. An
     * id absent from the current layout makes findViewById return null and the call throw.
     */
    public void startAnimation(Context context, int views, int anims, boolean visible) {
        View view = findViewById(views);
        if (visible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, anims));
    }

    /**
     * If the asset cannot be opened, the stream stays null, the reader constructors throw, and the
     * method returns an empty string.
     */
    private String getJsonFileDetails() {
        InputStream is = null;
        InputStreamReader input = null;
        try {
            is = getAssets().open("fileDetails/fileDetails.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input = new InputStreamReader(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            BufferedReader reader = new BufferedReader(input);
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                // A newline follows every line, so any readable non-empty file yields text ending
                // in '\n'.
                out.append('\n');
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same reading steps as getJsonFileDetails applied to the app details asset; an empty result
     * makes getAppDetails mark the details as absent.
     */
    private String getJsonAppDetails() {
        InputStream is = null;
        InputStreamReader input = null;
        try {
            is = getAssets().open("appDetails/appDetails.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input = new InputStreamReader(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            BufferedReader reader = new BufferedReader(input);
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append('\n');
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
