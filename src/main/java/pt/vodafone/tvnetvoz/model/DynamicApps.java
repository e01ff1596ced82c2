/*
 * Wraps a list of app entries found under the JSON key "apps", along with the inherited status
 * code and message. The Parcelable methods write the two status strings and then the list, and
 * read them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicApps extends MainModelJson implements Parcelable {

    @SerializedName("apps")
    @Expose
    public List<DynamicAppsData> dynamicAppsData = new ArrayList<>();

    /**
     * Stores the caller's list itself; later changes to that list show here too.
     */
    public DynamicApps setDynamicAppsData(List<DynamicAppsData> dynamicAppsData) {
        this.dynamicAppsData = dynamicAppsData;
        return this;
    }

    public DynamicApps() {

    }

    public DynamicApps(Parcel in) {
        readFromParcel(in);
    }

    public List<DynamicAppsData> getDynamicAppsData() {
        return dynamicAppsData;
    }

    public static final Creator<DynamicApps> CREATOR = new Creator<DynamicApps>() {
        @Override
        public DynamicApps createFromParcel(Parcel in) {
            return new DynamicApps(in);
        }

        @Override
        public DynamicApps[] newArray(int size) {
            return new DynamicApps[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(dynamicAppsData);
    }

    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();
        // readList adds elements into the list the field initializer created. That initializer
        // runs before the constructor body calls readFromParcel, so the list is never null at this
        // point.
        parcel.readList(dynamicAppsData, DynamicAppsData.class.getClassLoader());
    }

}
