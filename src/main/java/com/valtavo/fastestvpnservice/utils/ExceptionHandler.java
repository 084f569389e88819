/*
 * An uncaught-exception handler that turns a crash into a plain-text report and relaunches
 * MainActivity with it. It prints the stack trace into a string, appends device and firmware
 * fields read from Build, and sends the whole text as the "error" extra of the intent. After
 * starting that activity it ends its own process.
 */
package com.valtavo.fastestvpnservice.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.valtavo.fastestvpnservice.activities.MainActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    // Attributes
    private final String LINE_SEPARATOR = "\n";
    /**
     * This activity is used both to build the intent and to start it.
     */
    private final Activity myContext;


    // Constructor method
    public ExceptionHandler(Activity context) {
        myContext = context;
    }


    /**
     * Override method, called every time an uncaught exception occurs.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A StringWriter collects what printStackTrace writes, so the trace ends up as a String
        // that can go into the report.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();

        // Collect device and firmware information
        String deviceBrand = android.os.Build.BRAND;
        String deviceDevice = android.os.Build.DEVICE;
        String deviceModel = android.os.Build.MODEL;
        String deviceId = android.os.Build.ID;
        String deviceProduct =  android.os.Build.PRODUCT;
        String firmSDK = android.os.Build.VERSION.SDK;
        String firmRelease = android.os.Build.VERSION.RELEASE;
        String firmIncremental = android.os.Build.VERSION.INCREMENTAL;

        // Add informations in the bundle
        Intent intent = new Intent(myContext, MainActivity.class);
        // Each section starts with a starred header, and each field gets one "Label: value" line
        // ended by LINE_SEPARATOR.
        intent.putExtra("error", "************ CAUSE OF ERROR ************\n\n" +
                stacktrace + "\n" +
                "************ DEVICE INFORMATION ***********" + LINE_SEPARATOR +
                "Brand: " + deviceBrand + LINE_SEPARATOR +
                "Device: " + deviceDevice + LINE_SEPARATOR +
                "Model: " + deviceModel + LINE_SEPARATOR +
                "Id: " + deviceId + LINE_SEPARATOR +
                "Product: " + deviceProduct + LINE_SEPARATOR +
                "\n************ FIRMWARE ************" + LINE_SEPARATOR +
                "SDK: " + firmSDK + LINE_SEPARATOR +
                "Release: " + firmRelease + LINE_SEPARATOR +
                "Incremental: " + firmIncremental + LINE_SEPARATOR
        );
        myContext.startActivity(intent);

        // The relaunch is requested first, and then the current process is killed. System.exit(10)
        // is a second exit with status 10.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
