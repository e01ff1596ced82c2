// Stand-in for the obfuscated play-services-cast class com.google.android.gms.cast.zzac: the CREATOR of the tree's
// zzab (three floats in SafeParcel fields 2, 3 and 4).
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link zzab} written by its writeToParcel.
 */
public final class zzac implements Parcelable.Creator<zzab> {

    @Override
    public zzab createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        final float[] values = new float[3];
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            final int id = SafeParcelReader.getFieldId(header);
            if (id >= 2 && id <= 4) {
                values[id - 2] = SafeParcelReader.readFloat(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzab(values[0], values[1], values[2]);
    }

    @Override
    public zzab[] newArray(final int size) {
        return new zzab[size];
    }
}
