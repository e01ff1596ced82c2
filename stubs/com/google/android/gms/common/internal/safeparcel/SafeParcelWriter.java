// Stand-in for com.google.android.gms.common.internal.safeparcel.SafeParcelWriter (play-services-basement),
// called by the tree's com/google/android/gms/cast/zzab and zzad. Same wire format: each field is an int header
// (size << 16 | id, or 0xFFFF0000 | id followed by an int size) and its data; an object is field 20293 around its fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes values in the SafeParcel format, read back by {@link SafeParcelReader}.
 */
public final class SafeParcelWriter {

    /** Field id of an object header. */
    static final int OBJECT_HEADER = 20293;

    private SafeParcelWriter() {
    }

    private static void writeHeader(final Parcel parcel, final int id, final int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    private static int beginVariableData(final Parcel parcel, final int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishVariableData(final Parcel parcel, final int start) {
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * Starts an object; pass the result to {@link #finishObjectHeader}.
     *
     * @param parcel the parcel
     * @return the position where the object's fields start
     */
    public static int beginObjectHeader(final Parcel parcel) {
        return beginVariableData(parcel, OBJECT_HEADER);
    }

    /**
     * Ends an object, recording its length.
     *
     * @param parcel the parcel
     * @param start  the value {@link #beginObjectHeader} returned
     */
    public static void finishObjectHeader(final Parcel parcel, final int start) {
        finishVariableData(parcel, start);
    }

    /**
     * Writes a float field.
     *
     * @param parcel the parcel
     * @param id     the field id
     * @param value  the value
     */
    public static void writeFloat(final Parcel parcel, final int id, final float value) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    /**
     * Writes a nested parcelable field; a null value writes an empty field only when writeNull is set.
     *
     * @param parcel    the parcel
     * @param id        the field id
     * @param value     the value, may be null
     * @param flags     flags handed to the value's writeToParcel
     * @param writeNull whether a null value still writes an empty field
     */
    public static void writeParcelable(final Parcel parcel, final int id, final Parcelable value, final int flags,
                                       final boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        final int start = beginVariableData(parcel, id);
        value.writeToParcel(parcel, flags);
        finishVariableData(parcel, start);
    }
}
