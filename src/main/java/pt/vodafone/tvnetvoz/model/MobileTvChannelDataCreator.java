/*
 * Backs MobileTvChannelData.CREATOR: createFromParcel passes the parcel to the package-private
 * constructor, which reads status fields, then appends channels; newArray sizes typed arrays.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvChannelDataCreator implements Parcelable.Creator<MobileTvChannelData> {
    @Override
    public final MobileTvChannelData createFromParcel(Parcel in) {
        return new MobileTvChannelData(in);
    }

    @Override
    public final MobileTvChannelData[] newArray(int size) {
        return new MobileTvChannelData[size];
    }
}
