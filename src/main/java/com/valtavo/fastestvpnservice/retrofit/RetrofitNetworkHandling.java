/*
 * Turns Retrofit's callback into a three-way ResponseCallback of onSuccess, onFail and onError.
 * onResponse first checks connectivity, then re-enables the optional view and routes the call by
 * HTTP status code. onFailure tells the listener first, then shows at most one toast for lost
 * connectivity or a timeout. Error payloads are WebResponse objects, or the raw Response, passed
 * through an unchecked cast to T, so listeners must not assume onFail or onError receive a real T.
 */
package com.valtavo.fastestvpnservice.retrofit;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.fastestvpnservice.MainActivity;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;
import com.valtavo.fastestvpnservice.helpers.UIHelper;
import com.valtavo.fastestvpnservice.utils.CheckInternetConnection;

import com.valtavo.fastestvpnservice.application.App;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Meant for one Retrofit call at a time; the listener and the optional view are fixed at
 * construction.
 */
public class RetrofitNetworkHandling<T> implements Callback<T> {
    private View view;
    /**
     * Taken from the application when the instance is created and used only for connectivity
     * checks and preferences.
     */
    private final Context context = App.getApplication();
    private final ResponseCallback<T> listener;

    public RetrofitNetworkHandling(ResponseCallback<T> listener) {
        this.listener = listener;
    }

    public RetrofitNetworkHandling(View view, ResponseCallback<T> listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // When offline, the method returns before the listener or the view is touched, so the
        // caller gets no callback at all.
        if (!CheckInternetConnection.getInternetConnection(context).isConnectedToInternet()) {
            UIHelper.showToast(R.string.chk_internet_connectivity);
            return;
        }

        String newAuthKey = response.headers().get("auth-token");
        if (newAuthKey != null && !newAuthKey.equals("")) {
            BasePreferenceHelper preferenceHelper = new BasePreferenceHelper(context.getApplicationContext());
        }

        if (view != null) view.setEnabled(true);
        // Only 200 and 202 count as success, so any other 2xx code falls to the default branch.
        switch (response.code()) {
            case 200:
            case 202:
                listener.onSuccess(call, response.body());
                break;
            case 403:
                try {
                    // A 403 body is parsed as a JSON WebResponse; if reading or parsing throws,
                    // the listener gets an empty WebResponse through onError instead.
                    String jsonError = response.errorBody().string();
                    Type groupType = new TypeToken<WebResponse<T>>() {
                    }.getType();
                    WebResponse<T> webResponse = new Gson().fromJson(jsonError, groupType);
                    listener.onFail(call, (T) webResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    WebResponse<T> exceptionResponse = new WebResponse<>();
                    listener.onError(call, (T) exceptionResponse);
                }
                break;
            // A 401 reads no body and always reports the fixed message "Session Time Out" through
            // onFail.
            case 401:
                try {
                    if (context != null) {
                        WebResponse<T> exceptionResponse = new WebResponse<>();
                        exceptionResponse.setMessage("Session Time Out");
                        listener.onFail(call, (T) exceptionResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    // Any other status, for example 404 or 500, hands the whole Retrofit Response
                    // to onFail; the catch runs only if the listener itself throws.
                    listener.onFail(call, (T) response);
                } catch (Exception e) {
                    e.printStackTrace();
                    WebResponse<T> exceptionResponse = new WebResponse<>();
                    exceptionResponse.setMessage("Please try again...");
                    listener.onError(call, (T) exceptionResponse);
                }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The listener is told before connectivity is checked, with an empty WebResponse that
        // carries no message.
        t.printStackTrace();
        WebResponse<T> response = new WebResponse<>();
        try {
            if (context != null) {
                if (view != null) view.setEnabled(true);
                listener.onFail(call, (T) response);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // The offline toast depends on the MainActivity flag, which is cleared after showing, so
        // later offline failures stay silent until the flag is set again.
        if (!CheckInternetConnection.getInternetConnection(context).isConnectedToInternet()) {
            Log.d("chk_internet", "chk_internet_connectivity onFailure");

            if (MainActivity.Companion.isShowInternetToast()) {
                Log.d("chk_internet", "chk_internet_connectivity onFailure In");

                UIHelper.showToast(R.string.chk_internet_connectivity);
                MainActivity.Companion.setShowInternetToast(false);
            }
            return;
        }

        // Only a SocketTimeoutException cause produces a toast here; other causes show nothing.
        if (t.getCause() instanceof SocketTimeoutException) {
            UIHelper.showToast("Connection Timeout");
        } else if (t.getCause() instanceof ConnectException) {

        } else if (t.getCause() instanceof UnknownHostException) {

        } else {

        }
    }

    /**
     * onSuccess gets the parsed body, onFail gets a server error, the raw response or an empty
     * WebResponse, and onError gets a WebResponse built when error handling threw.
     */
    public interface ResponseCallback<T> {
        void onSuccess(Call<T> call, T t);

        void onFail(Call<T> call, T webResponseError);

        void onError(Call<T> call, T exceptionResponse);
    }
}
