/*
 * Subclass of MobileTvSubscriptionData with its own CREATOR, so unparcelling produces this type.
 * It writes and reads the same three values in the same order as its parent.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileTvSubscriptionDetail extends MobileTvSubscriptionData {

    public static final Parcelable.Creator<MobileTvSubscriptionDetail> CREATOR = new Parcelable.Creator<MobileTvSubscriptionDetail>() {

        @Override
        public MobileTvSubscriptionDetail createFromParcel(Parcel parcel) {
            return new MobileTvSubscriptionDetail(parcel);
        }

        @Override
        public MobileTvSubscriptionDetail[] newArray(int size) {
            return new MobileTvSubscriptionDetail[size];
        }
    };

    public MobileTvSubscriptionDetail() {
        super();
    }

    /**
     * The parent's no-argument constructor runs implicitly first and sets packageList to an empty
     * list, so readFromParcel appends into that list.
     */
    public MobileTvSubscriptionDetail(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(statusCode);
        parcel.writeString(statusMessage);
        parcel.writeList(packageList);
    }

    /**
     * Private, so it does not override the parent's private readFromParcel; each constructor calls
     * its own class's version.
     */
    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();
        parcel.readList(packageList, MobileTvPackage.class.getClassLoader());
    }
}
