// Stand-in for the gms-internal helper com.google.android.gms.common.internal.Objects (play-services-basement),
// called by the tree's com/google/android/gms/cast/zz* files; the library is not served at a version that fits.
package com.google.android.gms.common.internal;

import java.util.Arrays;

/**
 * Null-safe equality and hashing helpers.
 */
public final class Objects {

    private Objects() {
    }

    /**
     * Hashes the given values together.
     *
     * @param objects the values
     * @return their combined hash
     */
    public static int hashCode(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Null-safe equality.
     *
     * @param a first value
     * @param b second value
     * @return whether both are null or equal
     */
    public static boolean equal(final Object a, final Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
