/*
 * Parcelable model that holds a list of MobileTvPackage items plus the inherited status code and
 * message. Gson fills the list from the "packageList" JSON key. Parcelling writes status code,
 * status message and then the list. Reading takes them back in the same order and adds the list
 * items into the existing packageList.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobileTvSubscriptionData extends MainModelJson {

    public static final Parcelable.Creator<MobileTvSubscriptionData> CREATOR = new Parcelable.Creator<MobileTvSubscriptionData>() {

        @Override
        public MobileTvSubscriptionData createFromParcel(Parcel parcel) {
            return new MobileTvSubscriptionData(parcel);
        }

        @Override
        public MobileTvSubscriptionData[] newArray(int size) {
            return new MobileTvSubscriptionData[size];
        }
    };

    /**
     * Starts as an empty list so that readFromParcel has a list to append into and the getter
     * returns an empty list rather than null before anything is set.
     */
    @Expose
    @SerializedName("packageList")
    protected List<MobileTvPackage> packageList = new ArrayList<>();

    public MobileTvSubscriptionData() {

    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here;
     * returns this for chaining.
     */
    public MobileTvSubscriptionData setPackageList(List<MobileTvPackage> packageList) {
        this.packageList = packageList;
        return this;
    }

    MobileTvSubscriptionData(Parcel parcel) {
        readFromParcel(parcel);
    }

    public List<MobileTvPackage> getPackageList() {
        return packageList;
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

    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();
        // readList appends into the current list and uses MobileTvPackage's class loader to
        // rebuild each element.
        parcel.readList(packageList, MobileTvPackage.class.getClassLoader());
    }
}
