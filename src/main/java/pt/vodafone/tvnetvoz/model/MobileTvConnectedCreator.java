/*
 * Backs MobileTvConnected.CREATOR: createFromParcel passes the parcel to the constructor, which
 * reads status code, message, key and access method in order; newArray allocates arrays.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvConnectedCreator implements Parcelable.Creator<MobileTvConnected> {
    @Override
    public final MobileTvConnected createFromParcel(Parcel in) {
        return new MobileTvConnected(in);
    }

    @Override
    public final MobileTvConnected[] newArray(int size) {
        return new MobileTvConnected[size];
    }
}
