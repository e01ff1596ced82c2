// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability (play-services-base),
// not served by Maven Central at a version that fits support library 28.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells whether Google Play services (and so the stand-in cast device) can be used. The answer is a setting:
 * the JVM system property {@code gms.available} ("true" unless set to "false").
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /**
     * Returns the single instance.
     *
     * @return the instance
     */
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Checks whether Google Play services are available.
     *
     * @param context any context
     * @return {@link ConnectionResult#SUCCESS}, or {@link ConnectionResult#SERVICE_MISSING} when the setting says so
     */
    public int isGooglePlayServicesAvailable(final Context context) {
        return Boolean.parseBoolean(System.getProperty("gms.available", "true"))
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
