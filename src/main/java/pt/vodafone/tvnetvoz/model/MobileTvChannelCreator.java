/*
 * Backs MobileTvChannel.CREATOR: createFromParcel passes the parcel to the package-private
 * constructor, which reads fields in write order; newArray allocates typed arrays.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvChannelCreator implements Parcelable.Creator<MobileTvChannel> {
    @Override
    public final MobileTvChannel createFromParcel(Parcel in) {
        return new MobileTvChannel(in);
    }

    @Override
    public final MobileTvChannel[] newArray(int size) {
        return new MobileTvChannel[size];
    }
}
