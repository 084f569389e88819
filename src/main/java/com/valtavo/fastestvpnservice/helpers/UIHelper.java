package com.valtavo.fastestvpnservice.helpers;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.valtavo.fastestvpnservice.application.App;

public class UIHelper {

    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int messageId) {
        Toast.makeText(App.getContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
