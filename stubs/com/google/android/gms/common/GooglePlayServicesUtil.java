/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not
 * served here): the services always report present, so GcmHelper goes on to register.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Missing (1), out of date (2), disabled (3) or invalid (9) services are the user's to fix. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
