// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (shadows the real class of firebase-crashlytics). The real
// getInstance() needs a FirebaseApp made from the project's google-services configuration (app id, API key) and the
// component registrars of the merged library manifests; this build has neither, so it would throw. This one keeps
// the user id and custom keys the app sets, in memory; no report is sent anywhere.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> keys = new HashMap<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
