/*
 * Stand-in for Google Sign-In's account (a sign-in service, not rebuilt here): the device's account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    GoogleSignInAccount() {
    }
}
