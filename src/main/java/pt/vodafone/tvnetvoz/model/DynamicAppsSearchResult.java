/*
 * Wraps the list of search hits sent under "mcpItems", together with statusCode and statusMessage
 * inherited from MainModelJson. The parcel holds status code, status message, then the list, and
 * readFromParcel reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsSearchResult extends MainModelJson {

    /**
     * Starts as an empty list, so it is non-null when Gson builds through the no-arg constructor
     * and the key is absent; it is also the list readFromParcel fills.
     */
    @Expose
    @SerializedName("mcpItems")
    public List<DynamicAppsSearchResultData> dynamicAppsSearchResultData = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsSearchResult() {

    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public DynamicAppsSearchResult setDynamicAppsSearchResultData(List<DynamicAppsSearchResultData> dynamicAppsSearchResultData) {
        this.dynamicAppsSearchResultData = dynamicAppsSearchResultData;
        return this;
    }

    public DynamicAppsSearchResult(Parcel in) {
        readFromParcel(in);
    }

    public List<DynamicAppsSearchResultData> getDynamicAppsSearchResultData() {
        return dynamicAppsSearchResultData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(dynamicAppsSearchResultData);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // readList appends into the existing list; it works because the field initializer runs
        // before the constructor body, leaving the list empty at this point.
        in.readList(dynamicAppsSearchResultData, DynamicAppsSearchResultData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DynamicAppsSearchResult> CREATOR = new Parcelable.Creator<DynamicAppsSearchResult>() {
        @Override
        public DynamicAppsSearchResult createFromParcel(Parcel in) {
            return new DynamicAppsSearchResult(in);
        }

        @Override
        public DynamicAppsSearchResult[] newArray(int size) {
            return new DynamicAppsSearchResult[size];
        }
    };
}
