/*
 * Backs MobileTvFreeChannel.CREATOR: createFromParcel reads the two status strings and then the
 * nested free-channel data through readValue; newArray allocates arrays of the requested size.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvFreeChannelCreator implements Parcelable.Creator<MobileTvFreeChannel> {
    @Override
    public final MobileTvFreeChannel createFromParcel(Parcel in) {
        return new MobileTvFreeChannel(in);
    }

    @Override
    public final MobileTvFreeChannel[] newArray(int size) {
        return new MobileTvFreeChannel[size];
    }
}
