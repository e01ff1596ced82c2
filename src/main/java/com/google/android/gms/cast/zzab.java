/*
 * Immutable triple of floats that can travel in a Parcel as a safe-parcelable object. The CREATOR
 * field holds a zzac instance, which the Parcelable framework uses to rebuild objects written by
 * writeToParcel. Equality and hashing both use all three values.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzab extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzab> CREATOR = new zzac();

    public final float zzct;
    public final float zzcu;
    public final float zzcv;

    public zzab(float x, float y, float z) {
        this.zzct = x;
        this.zzcu = y;
        this.zzcv = z;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned header position lets finishObjectHeader go back and record the object's
        // total size. Field ids 2, 3 and 4 tag each float, so changing them breaks reading of
        // parcels written with the old ids.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeFloat(parcel, 2, this.zzct);
        SafeParcelWriter.writeFloat(parcel, 3, this.zzcu);
        SafeParcelWriter.writeFloat(parcel, 4, this.zzcv);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof zzab)) {
            return false;
        }
        zzab other = (zzab)object;
        return this.zzct == other.zzct && this.zzcu == other.zzcu && this.zzcv == other.zzcv;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(new Object[]{this.zzct, this.zzcu, this.zzcv});
    }
}
