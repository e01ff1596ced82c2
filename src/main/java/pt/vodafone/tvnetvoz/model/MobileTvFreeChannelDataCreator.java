/*
 * Backs MobileTvFreeChannelData.CREATOR: createFromParcel passes the parcel to the package-private
 * constructor, which reads the free time, id and stream link strings; newArray sizes arrays.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvFreeChannelDataCreator implements Parcelable.Creator<MobileTvFreeChannelData> {
    @Override
    public final MobileTvFreeChannelData createFromParcel(Parcel in) {
        return new MobileTvFreeChannelData(in);
    }

    @Override
    public final MobileTvFreeChannelData[] newArray(int size) {
        return new MobileTvFreeChannelData[size];
    }
}
