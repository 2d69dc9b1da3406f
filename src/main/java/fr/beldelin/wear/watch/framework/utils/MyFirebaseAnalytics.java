/*
 * Wraps Firebase Analytics. Each call writes a debug line, then sends one event whose name is the
 * category and whose only parameter is the action string under "action".
 */
package fr.beldelin.wear.watch.framework.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs an event named after its category, with the action as its "action" parameter.
 */
public class MyFirebaseAnalytics {

    private static final String TAG = "MyFirebaseAnalytics";

    private final FirebaseAnalytics mFirebaseAnalytics;

    public MyFirebaseAnalytics(Context context) {
        // The instance is looked up once per wrapper and reused for every event it sends.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String category, String action) {
        Logger.d(TAG, "logEvent: " + category + "/" + action);
        Bundle params = new Bundle();
        params.putString("action", action);
        mFirebaseAnalytics.logEvent(category, params);
    }
}
