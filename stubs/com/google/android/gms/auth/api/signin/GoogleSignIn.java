/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here). There is one account, which has
 * granted no permission yet: requestPermissions starts the consent screen for result, and the run
 * that plays that screen answers it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.fitness.FitnessOptions;

public final class GoogleSignIn {

    public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";

    private static final GoogleSignInAccount ACCOUNT = new GoogleSignInAccount();

    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        return ACCOUNT;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        // Stays false even after the consent screen answers, unlike the real check of the
        // account's granted scopes.
        return false;
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, FitnessOptions options) {
        activity.startActivityForResult(new Intent(ACTION_CONSENT), requestCode);
    }
}
