/*
 * Stand-in for the Wear OS support library's PlayStoreAvailability (not served here): on a watch it
 * asks the paired phone through Play services. Here the phone is taken to have the Play Store.
 */
package com.google.android.wearable.playstore;

import android.content.Context;

public class PlayStoreAvailability {

    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 0;

    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        return PLAY_STORE_ON_PHONE_AVAILABLE;
    }
}
