package com.valtavo.fastestvpnservice.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogFactory {

    public static AlertDialog createDialog(Activity activity, String from, String to,
                                           DialogInterface.OnClickListener yesListener,
                                           DialogInterface.OnClickListener noListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Are you sure to switch from " + from + " to " + to + "?")
                .setCancelable(false)
                .setPositiveButton("Yes", yesListener)
                .setNegativeButton("No", noListener)
                .create();
        dialog.show();
        return dialog;
    }
}
