// Stand-in for com.google.android.gms.common.internal.safeparcel.SafeParcelReader (play-services-basement):
// reads what SafeParcelWriter writes; used by the CREATORs zzac and zzae of the tree's zzab and zzad.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads values in the SafeParcel format written by {@link SafeParcelWriter}.
 */
public final class SafeParcelReader {

    private SafeParcelReader() {
    }

    /**
     * Reads a field header.
     *
     * @param parcel the parcel
     * @return the header
     */
    public static int readHeader(final Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Field id of a header.
     *
     * @param header the header
     * @return the id
     */
    public static int getFieldId(final int header) {
        return header & 0xFFFF;
    }

    private static int readSize(final Parcel parcel, final int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /**
     * Reads an object header.
     *
     * @param parcel the parcel
     * @return the position where the object ends
     */
    public static int validateObjectHeader(final Parcel parcel) {
        final int header = readHeader(parcel);
        final int size = readSize(parcel, header);
        final int start = parcel.dataPosition();
        if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER || size < 0 || start + size > parcel.dataSize()) {
            throw new IllegalArgumentException("Not a SafeParcel object at " + (start - 4));
        }
        return start + size;
    }

    /**
     * Reads a float field.
     *
     * @param parcel the parcel
     * @param header the field's header
     * @return the value
     */
    public static float readFloat(final Parcel parcel, final int header) {
        if (readSize(parcel, header) != 4) {
            throw new IllegalArgumentException("Float field of wrong size");
        }
        return parcel.readFloat();
    }

    /**
     * Reads a nested parcelable field.
     *
     * @param parcel  the parcel
     * @param header  the field's header
     * @param creator the value's creator
     * @param <T>     the value type
     * @return the value, or null for an empty field
     */
    public static <T extends Parcelable> T createParcelable(final Parcel parcel, final int header,
                                                            final Parcelable.Creator<T> creator) {
        final int size = readSize(parcel, header);
        final int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        final T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Skips a field this reader does not know.
     *
     * @param parcel the parcel
     * @param header the field's header
     */
    public static void skipUnknownField(final Parcel parcel, final int header) {
        final int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Checks that the object was read to its end.
     *
     * @param parcel the parcel
     * @param end    the value {@link #validateObjectHeader} returned
     */
    public static void ensureAtEnd(final Parcel parcel, final int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
