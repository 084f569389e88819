// Stand-in for javiersantos AppUpdater (com.github.javiersantos:AppUpdater, JitPack only, not served). The real
// library looks up the store's latest version and shows a dialog only when an update exists; this one always
// answers "no update", so start() shows nothing (as the library does by default when the app is up to date).
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {
    public AppUpdater(Context context) {
    }

    public void start() {
        // the installed version is the latest one: no dialog
    }
}
