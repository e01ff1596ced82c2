/*
 * Pairs two zzab values and serializes them as nested safe-parcelable fields with ids 2 and 3.
 * Equality compares the pairs field by field through zzda.zza. Hashing combines both nested
 * objects, so it depends on zzab.hashCode.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.cast.zzda;

public final class zzad extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzad> CREATOR = new zzae();
    public final zzab zzcw;
    public final zzab zzcx;

    public zzad(zzab first, zzab second) {
        this.zzcw = first;
        this.zzcx = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The flags are passed through to each nested write. The final false means a null zzab is
        // left out of the parcel instead of being written as an explicit null field.
        SafeParcelWriter.writeParcelable(parcel, 2, this.zzcw, i, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.zzcx, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(!(object instanceof zzad)) {
            return false;
        } else {
            com.google.android.gms.cast.zzad other = (com.google.android.gms.cast.zzad)object;
            return zzda.zza(this.zzcw, other.zzcw) && zzda.zza(this.zzcx, other.zzcx);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(new Object[]{this.zzcw, this.zzcx});
    }
}
