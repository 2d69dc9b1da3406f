/*
 * Stand-in for Firebase Analytics (it needs Firebase's servers and the project's keys, which the code
 * doesn't hold): one instance per application that records the events it is given.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FirebaseAnalytics {

    private static final WeakHashMap<Context, FirebaseAnalytics> sInstances = new WeakHashMap<>();

    private final List<String> mEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        FirebaseAnalytics instance = sInstances.get(application);
        if (instance == null) {
            instance = new FirebaseAnalytics();
            sInstances.put(application, instance);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        mEvents.add(name + (params == null ? "" : " " + params));
    }

    /**
     * The events logged so far, each as its name followed by its parameters.
     */
    public List<String> getLoggedEvents() {
        // Exists only in this stub; the real class gives no way to read logged events back.
        return mEvents;
    }
}
