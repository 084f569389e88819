package com.valtavo.fastestvpnservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.serviceResponse.UserResponse;
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils;
import com.valtavo.fastestvpnservice.tv.ui.activity.TvHomeActivity;
import com.valtavo.fastestvpnservice.utils.Connectivity;
import com.valtavo.fastestvpnservice.utils.DialogsBox;
import com.valtavo.fastestvpnservice.utils.SessionManager;
import com.valtavo.fastestvpnservice.utils.SnackBarUtils;
import com.valtavo.fastestvpnservice.utils.StaticMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in screen of the oldest app, opened by SplashActivity / TvSplashActivity without saved credentials, after a
 * logout (SettingsFragment, ProfileGuidedFragment) and after sign-up (DialogsBox.showSuccessPopup). It logs in the way
 * SplashActivity.networkLogin does, stores the same session data and opens TvHomeActivity or HomeActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    EditText etEmail, etPassword;
    ImageView ivEye;
    Button tvLogin;
    SessionManager sessionManager;
    DialogsBox dialogBoxes;
    boolean passwordShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        sessionManager = new SessionManager(this);
        dialogBoxes = new DialogsBox();
        initViews();
        setOnclickListener();
    }

    @Override
    protected void initViews() {
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        ivEye = findViewById(R.id.ivEye);
        tvLogin = findViewById(R.id.tvLogin);
    }

    @Override
    protected void setOnclickListener() {
        tvLogin.setOnClickListener(this);
        ivEye.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin) {
            login();
        } else if (v.getId() == R.id.ivEye) {
            passwordShown = !passwordShown;
            etPassword.setTransformationMethod(passwordShown
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.getText().length());
        }
    }

    private void login() {
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            StaticMethods.showToast(getBaseContext(), "Some fields left empty");
            return;
        }
        if (!Connectivity.isConnected(this)) {
            StaticMethods.showToast(getBaseContext(), getString(R.string.m_no_internet));
            return;
        }

        dialogBoxes.showProgress(this, "", R.string.loading);

        NetworkUtils.Companion.getAPIService().login(email, password).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                dialogBoxes.hideProgress();
                UserResponse userResponse = response.body();
                if (userResponse == null) {
                    SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT);
                    return;
                }
                if (userResponse.getError() == 0) {
                    sessionManager.setUserObject(userResponse.getUserinfo());
                    sessionManager.setToken(userResponse.getToken());
                    sessionManager.setSubscription(userResponse.getSubscription());
                    sessionManager.setServerList(userResponse.getServerList());

                    if (userResponse.getSubscription()) {
                        sessionManager.SetPackage(userResponse.getProduct().getProductName());
                        sessionManager.setProduct(userResponse.getProduct());
                    } else {
                        sessionManager.SetPackage("No subscription");
                        sessionManager.setProduct(null);
                    }

                    sessionManager.setUserPasswordLogin(password);
                    sessionManager.setUserEmailLogin(email);

                    if (StaticMethods.isTV(LoginActivity.this)) {
                        startActivity(new Intent(LoginActivity.this, TvHomeActivity.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    }
                    finish();
                } else {
                    SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), userResponse.getMessage(), Snackbar.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                dialogBoxes.hideProgress();
                Log.e(TAG, "failure: " + t.getMessage());
                SnackBarUtils.INSTANCE.showSnackBar(findViewById(android.R.id.content), getString(R.string.error) + t.getMessage(), Snackbar.LENGTH_SHORT);
            }
        });
    }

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
}
