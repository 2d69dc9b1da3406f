/*
 * Stand-in for Google Play services' Wearable entry point (see DataMap): one DataClient per
 * application, shared by everything in its process.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import java.util.WeakHashMap;

public class Wearable {

    private static final WeakHashMap<Context, DataClient> sDataClients = new WeakHashMap<>();

    public static synchronized DataClient getDataClient(Context context) {
        Context application = context.getApplicationContext();
        DataClient client = sDataClients.get(application);
        // Data stays in this process; real clients sync with paired devices.
        if (client == null) {
            client = new DataClient();
            sDataClients.put(application, client);
        }
        return client;
    }
}
