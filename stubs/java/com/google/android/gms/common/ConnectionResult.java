/*
 * Stand-in for Google Play services sign-in (GoogleApiClient with the Plus API), a sign-in service
 * that is not rebuilt here. No account is signed in unless a test or a run sets
 * GoogleApiClient.signedInAccount.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

/** A failed connection; the stand-in offers no screen that could resolve it. */
public class ConnectionResult {
    public boolean hasResolution() {
        return false;
    }

    public PendingIntent getResolution() {
        return null;
    }
}
