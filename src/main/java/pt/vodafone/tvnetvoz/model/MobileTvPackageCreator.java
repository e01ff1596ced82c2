package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs MobileTvPackage.CREATOR; newArray only allocates, so every slot starts null.
 */
final class MobileTvPackageCreator implements Parcelable.Creator<MobileTvPackage> {
    @Override
    public final MobileTvPackage createFromParcel(Parcel in) {
        return new MobileTvPackage(in);
    }

    @Override
    public final MobileTvPackage[] newArray(int size) {
        return new MobileTvPackage[size];
    }
}
