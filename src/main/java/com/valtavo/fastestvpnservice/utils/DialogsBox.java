/*
 * Shows the app's popups: success, billing success, unique-ID and reset-password messages, plus a
 * progress dialog. Every popup is a title-less Dialog with a transparent window background. Its OK
 * button dismisses it, and some popups also finish the activity or open the login screen. The
 * message popups share one static dialog field and the progress dialog has another. Each show call
 * overwrites its field, so a later dismissal acts on the most recently shown dialog. showProgress
 * and hideProgress are instance methods and must be called in that order.
 */
package com.valtavo.fastestvpnservice.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.ui.activity.LoginActivity;

public class DialogsBox {
    /**
     * Shared by all four message popups; OK listeners read this field when tapped, not the dialog
     * they were created with.
     */
    public static Dialog rDialog = null;
    public static Dialog progressDialog = null;
    /**
     * Set only by showProgress, each time it runs.
     */
    TextView tv_title, tv_message;
    ProgressBar progressBar;
    /**
     * The popup cannot be dismissed by Back or an outside tap. OK dismisses it, opens
     * LoginActivity and then finishes the calling activity.
     */
    public static void showSuccessPopup(final Activity activity) {
        rDialog = new Dialog(activity);
        rDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rDialog.setContentView(R.layout.dialogs_success);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        rDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rDialog.setCancelable(false);
        rDialog.show();
        TextView ok = (TextView) rDialog.findViewById(R.id.tvOk);
        ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                rDialog.dismiss();
                // The login screen is started before finish(), so it appears in place of the
                // closing activity.
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });
    }
    /**
     * Same non-cancelable popup, but OK only dismisses it and finishes the calling activity.
     */
    public static void showBillingSuccessPopup(final Activity activity) {
        rDialog = new Dialog(activity);
        rDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rDialog.setContentView(R.layout.dialogs_billing_success);
        rDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rDialog.setCancelable(false);
        rDialog.show();
        TextView ok = (TextView) rDialog.findViewById(R.id.tvOk);
        ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                rDialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * Cancelable, so Back or an outside tap can close it too. OK only dismisses it and leaves the
     * activity running.
     */
    public static void showUniqueIdPopup(final Activity activity  , String str) {
        rDialog = new Dialog(activity);
        rDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rDialog.setContentView(R.layout.dialogs_uniqueid);
        rDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rDialog.setCancelable(true);
        rDialog.show();
        TextView tvMessage = (TextView) rDialog .findViewById(R.id.tvMessage);
        tvMessage.setText(str);
        TextView ok = (TextView) rDialog.findViewById(R.id.tvOk);
        ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                rDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the unique-ID layout but fills its title view too. Because it cannot be cancelled, OK
     * is the only way out, and OK also finishes the activity.
     */
    public static void showResetPasswordPopup(final Activity activity  , String title , String str) {
        rDialog = new Dialog(activity);
        rDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rDialog.setContentView(R.layout.dialogs_uniqueid);
        rDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rDialog.setCancelable(false);
        rDialog.show();
        TextView tvTitle = (TextView) rDialog .findViewById(R.id.title);
        TextView tvMessage = (TextView) rDialog .findViewById(R.id.tvMessage);
        TextView ok = (TextView) rDialog.findViewById(R.id.tvOk);
        tvTitle.setText(title);
        tvMessage.setText(str);
        ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                rDialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * message is a string resource ID, so setText(int) resolves it through the app's resources,
     * whereas title is literal text.
     */
    public void showProgress(Activity activity, String title, int message) {
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progressbar);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progresbar);
        tv_title = ((TextView) progressDialog. findViewById(R.id.title));
        tv_message = ((TextView) progressDialog. findViewById(R.id.message));
        tv_title.setText(title);
        tv_message.setText(message);
        // Sets 0, 10, 20 up to 90 in turn on the calling thread before any redraw, so the bar is
        // left showing 90.
        for (int i =0; i<100; i=i+10){
            progressBar.setProgress(i);
        }
    }

    /**
     * progressDialog starts null, so this must follow a showProgress call. It dismisses only the
     * most recently shown progress dialog.
     */
    public void hideProgress() {
        progressDialog.dismiss();
    }
}
