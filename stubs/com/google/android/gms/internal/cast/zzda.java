// Stand-in for the obfuscated gms-internal class com.google.android.gms.internal.cast.zzda (play-services-cast),
// whose zza(Object, Object) the tree's zzad.equals calls: null-safe equality.
package com.google.android.gms.internal.cast;

import com.google.android.gms.common.internal.Objects;

/**
 * Null-safe equality used by the cast value classes.
 */
public final class zzda {

    private zzda() {
    }

    /**
     * Null-safe equality.
     *
     * @param a first value
     * @param b second value
     * @return whether both are null or equal
     */
    public static boolean zza(final Object a, final Object b) {
        return Objects.equal(a, b);
    }
}
