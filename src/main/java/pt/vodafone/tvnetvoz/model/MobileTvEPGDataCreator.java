/*
 * Backs MobileTvEPGData.CREATOR: createFromParcel builds the object from the parcel, reading
 * status fields and then appending programs to its list; newArray allocates arrays.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvEPGDataCreator implements Parcelable.Creator<MobileTvEPGData> {
    @Override
    public final MobileTvEPGData createFromParcel(Parcel in) {
        return new MobileTvEPGData(in);
    }

    @Override
    public final MobileTvEPGData[] newArray(int size) {
        return new MobileTvEPGData[size];
    }

}
