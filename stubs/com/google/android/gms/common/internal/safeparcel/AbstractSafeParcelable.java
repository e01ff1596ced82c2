// Stand-in for com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable (play-services-basement),
// the base of the tree's com/google/android/gms/cast/zzab and zzad; not served at a version that fits support 28.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Base of the value classes written in the SafeParcel format ({@link SafeParcelWriter}).
 */
public abstract class AbstractSafeParcelable implements Parcelable {

    /**
     * SafeParcelables carry no file descriptors.
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
