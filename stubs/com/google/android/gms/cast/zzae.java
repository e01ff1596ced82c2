// Stand-in for the obfuscated play-services-cast class com.google.android.gms.cast.zzae: the CREATOR of the tree's
// zzad (two zzab values in SafeParcel fields 2 and 3).
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link zzad} written by its writeToParcel.
 */
public final class zzae implements Parcelable.Creator<zzad> {

    @Override
    public zzad createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        zzab first = null;
        zzab second = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            final int id = SafeParcelReader.getFieldId(header);
            if (id == 2) {
                first = SafeParcelReader.createParcelable(parcel, header, zzab.CREATOR);
            } else if (id == 3) {
                second = SafeParcelReader.createParcelable(parcel, header, zzab.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzad(first, second);
    }

    @Override
    public zzad[] newArray(final int size) {
        return new zzad[size];
    }
}
