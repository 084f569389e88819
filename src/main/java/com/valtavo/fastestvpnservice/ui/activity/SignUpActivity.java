/*
 * Registration screen that collects a name and an email and sends them to the signup endpoint of
 * the Retrofit API service. A progress dialog stays up while each request runs. onCreate binds the
 * views, attaches the click handler and fixes the orientation: landscape on a TV, portrait
 * elsewhere. Clicks go through onClick. Register runs signup, which checks both fields and then
 * calls networkSignup. Back and Login close the screen, and Terms opens a web page. A reply with
 * error code 0 shows a success popup, and any other outcome shows a snackbar. A separate IP lookup
 * stores its IpInfo result in SessionManager.
 */
package com.valtavo.fastestvpnservice.ui.activity;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.IpInfo;
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse;
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils;
import com.valtavo.fastestvpnservice.utils.AppConstant;
import com.valtavo.fastestvpnservice.utils.Connectivity;
import com.valtavo.fastestvpnservice.utils.DialogsBox;
import com.valtavo.fastestvpnservice.utils.SessionManager;
import com.valtavo.fastestvpnservice.utils.SnackBarUtils;
import com.valtavo.fastestvpnservice.utils.StaticMethods;
import com.valtavo.fastestvpnservice.utils.Validations;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivBack;
    TextView tvLogin, tvTerms;
    Button tvRegister;
    EditText etEmail, etName, etPassword, etConfirmPassword;
    /**
     * Static so the success popup, shown from the network callback, can use the screen as its
     * context; it is assigned in onCreate.
     */
    static Activity mContext;
    DialogsBox dialogBoxes;
    boolean emailValid;
    Validations validations;
    boolean passwordValid = false;
    SessionManager sessionManager;
    /**
     * Computed per instance from the runtime class, so for this class it is "SignUpActivity".
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // initViews must run before setOnclickListener, because the listeners are attached to the
        // views it looks up; in the other order those fields would still be null.
        initViews();
        setOnclickListener();

        // These helpers are built after the listeners are attached. Click events are only
        // delivered after onCreate returns, so the handlers always see them initialised.
        validations = new Validations();
        dialogBoxes = new DialogsBox();

        sessionManager = new SessionManager(this);
        mContext = SignUpActivity.this;
        SetOrientation();

    }

    /**
     * Landscape when isTV reports a television UI mode, portrait otherwise.
     */
    public void SetOrientation() {

        if (isTV()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Asks UiModeManager for the current mode type and returns true only for
     * UI_MODE_TYPE_TELEVISION, logging which case it hit on every call.
     */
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
    public void onClick(View v) {

        // The back arrow and the Login link share the finish branch, so both return to the screen
        // below this one in the back stack.
        switch (v.getId()) {
            case R.id.tvRegister:
                signup();
                break;
            case R.id.ivBack:
            case R.id.tvLogin:
                finish();
                break;
            case R.id.tvTerms:
                // The page title comes from the terms string resource.
                openWebActivity("https://provider.example/terms-of-service?device=ios", getString(R.string.terms));
                break;
        }
    }

    /**
     * Checks the email field through Validations.isValidText with the label "Email". Only when
     * that passes and Connectivity reports a network does it start getIp; with no network it shows
     * a toast instead.
     */
    private void validations() {

        emailValid = validations.isValidText(etEmail, "Email");

        if (emailValid) {
            if (Connectivity.isConnected(this)) {

                getIp();

            } else {
                Toast.makeText(this, "No Network!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The URL and title are passed as extras, so WebViwActivity must read the same keys used here.
     */
    private void openWebActivity(String url, String title) {
        Intent intent = new Intent(this, WebViwActivity.class);
        intent.putExtra("", url);
        intent.putExtra("title", title);
        startActivity(intent);
        // Called right after startActivity so the custom open and close animations apply to this
        // transition.
        overridePendingTransition(R.anim.open_next, R.anim.close_main);

    }

    @Override
    protected void setOnclickListener() {
        ivBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        // Keeps the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void initViews() {

        etEmail = findViewById(R.id.etEmail);
        etName = findViewById(R.id.etName);

        tvRegister = findViewById(R.id.tvRegister);
        tvLogin = findViewById(R.id.tvLogin);
        tvTerms = findViewById(R.id.tvTerms);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        // The icon changes to the hover drawable while the arrow has focus, as under D-pad
        // navigation, and back to the normal drawable when focus leaves.
        ivBack.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                ivBack.setImageDrawable(b ? getResources().getDrawable(R.drawable.ic_back_btn_hover) : getResources().getDrawable(R.drawable.ic_back_btn));

            }
        });

    }

    /**
     * The fragment hooks inherited from BaseActivity have empty bodies here, so calling them on
     * this screen has no effect.
     */
    @Override
    protected void addFragment(String tag, Fragment fragment) {

    }

    @Override
    protected void addFragmentNoHistory(Fragment fragment) {

    }

    @Override
    protected void replaceFragment(String tag, Fragment fragment) {

    }

    @Override
    protected void replaceFragmentNoHistory(Fragment fragment) {

    }

    private void setFragment() {
    }

    /**
     * The text is read without trimming, so a name of " " is not empty to TextUtils.isEmpty and is
     * sent as typed. Only a field with no characters at all stops the request.
     */
    private void signup()
    {
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            // The early return means no progress dialog is shown and no request is made.
            StaticMethods.showToast(getBaseContext(), "Some fields left empty");
            return;
        }
        networkSignup(name,email);
    }

    private void networkSignup( String name, String email){

        // Shown before the request starts. Each callback path below hides it again.
        dialogBoxes.showProgress(this, "", R.string.loading);

        if (AppConstant.IS_DEBUG) {
            Log.d(TAG, "email: " + email + " name: "+name);
        }
        try {

            // enqueue runs the request asynchronously. On Android, Retrofit delivers the callbacks
            // on the main thread, so they can touch views and dialogs directly.
            Call<BasicResponse> responseCall = NetworkUtils.Companion.getAPIService().signup(name,email);

            responseCall.enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                    // body() is null for a non-2xx response or an empty body, and that case falls
                    // into the generic error snackbar below.
                    BasicResponse basicResponse = response.body();

                    try {

                        // The dialog is hidden first, so it still closes if the debug
                        // pretty-printing throws JSONException.
                        dialogBoxes.hideProgress();

                        // The response is serialised with Gson and re-parsed as a JSONObject only
                        // to log it with an indent of 4.
                        if (AppConstant.IS_DEBUG) {
                            // Convert object to string
                            String stringObject = new Gson().toJson(basicResponse);

                            // Print output in JSON object format
                            JSONObject jsonObject = new JSONObject(stringObject);
                            Log.d(TAG, "jsonObject: " + jsonObject.toString(4));
                        }

                        if (basicResponse == null) {
                            SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT);
                        } else if (basicResponse.getError() == 0) {
                            DialogsBox.showSuccessPopup(mContext);

                        } else {

                            // For a non-zero error code, the server's own message is shown.
                            SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), basicResponse.getMessage(), Snackbar.LENGTH_SHORT);

                        }

                    } catch (JSONException e) {
                        // Only JSONException is caught here; other runtime exceptions in this
                        // handler are not.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {

                    Log.e(TAG, "failure: " + t.getMessage());
                    // A transport failure, such as no connection or a timeout, gets the generic
                    // error text.
                    SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT);
                    dialogBoxes.hideProgress();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the device's IP information with the same progress-dialog pattern as networkSignup.
     */
    private void getIp() {
        dialogBoxes.showProgress(this, "", R.string.loading);


        try {

            Call<IpInfo> responseCall = NetworkUtils.Companion.getAPIService().getIp();

            responseCall.enqueue(new Callback<IpInfo>() {
                @Override
                public void onResponse(@NonNull Call<IpInfo> call, @NonNull Response<IpInfo> response) {
                    IpInfo ipInfo = response.body();

                    if (AppConstant.IS_DEBUG) {
                        // Convert object to string
                        String stringObject = new Gson().toJson(ipInfo);
                        try {
                            // Print output in JSON object format
                            JSONObject jsonObject = new JSONObject(stringObject);
                            Log.d(TAG, "jsonObject: " + jsonObject.toString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Error code 0 means the lookup succeeded, and the result is kept in the
                    // session for later screens.
                    if (ipInfo.getError() == 0) {

                        dialogBoxes.hideProgress();
                        sessionManager.setIpInfo(ipInfo);

                    } else {

                        dialogBoxes.hideProgress();
                        SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), ipInfo.getMessage(), Snackbar.LENGTH_SHORT);

                    }
                }

                @Override
                public void onFailure(@NonNull Call<IpInfo> call, @NonNull Throwable t) {

                    Log.e(TAG, "failure: " + t.getMessage());
                    // The throwable's message is appended directly after the error string.
                    SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.error) + t.getMessage(), Snackbar.LENGTH_SHORT);
                    dialogBoxes.hideProgress();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
