// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-base),
// which Maven Central does not serve at a version that fits support library 28. Only the codes the app reads.
package com.google.android.gms.common;

/**
 * Result codes of a Google Play services availability check.
 */
public final class ConnectionResult {

    /** Google Play services are present and usable. */
    public static final int SUCCESS = 0;

    /** Google Play services are missing on this device. */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
