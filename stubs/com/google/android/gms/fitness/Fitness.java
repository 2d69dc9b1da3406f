/*
 * Stand-in for Google Fit's entry point (Google Fit is Google's server; play-services-fitness is not
 * served): one HistoryClient per application.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.WeakHashMap;

public class Fitness {

    private static final WeakHashMap<Context, HistoryClient> sHistoryClients = new WeakHashMap<>();

    public static synchronized HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        // The account is ignored here; a real HistoryClient reads the given account's data.
        Context application = context.getApplicationContext();
        HistoryClient client = sHistoryClients.get(application);
        if (client == null) {
            client = new HistoryClient();
            sHistoryClients.put(application, client);
        }
        return client;
    }
}
