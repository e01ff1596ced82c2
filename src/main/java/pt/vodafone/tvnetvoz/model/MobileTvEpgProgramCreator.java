/*
 * Backs MobileTvEpgProgram.CREATOR: createFromParcel rebuilds a program by reading channel id,
 * start, end and name in write order; newArray allocates null-filled arrays.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileTvEpgProgramCreator implements Parcelable.Creator<MobileTvEpgProgram> {
    @Override
    public final MobileTvEpgProgram createFromParcel(Parcel in) {
        return new MobileTvEpgProgram(in);
    }

    @Override
    public final MobileTvEpgProgram[] newArray(int size) {
        return new MobileTvEpgProgram[size];
    }
}
