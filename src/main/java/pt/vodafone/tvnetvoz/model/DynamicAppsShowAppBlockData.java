/*
 * Wraps a single block item taken from the JSON key "item" so it can be parcelled. The item is
 * written with writeValue and read back with readValue, and CREATOR rebuilds an instance through
 * the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsShowAppBlockData implements Parcelable{

    /**
     * The JSON key "item" maps to this longer Java name.
     */
    @SerializedName("item")
    @Expose
    public DynamicAppsShowAppBlockItem dynamicAppsShowAppBlockItem;

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsShowAppBlockData() {
    }

    public DynamicAppsShowAppBlockData setDynamicAppsShowAppBlockItem(DynamicAppsShowAppBlockItem dynamicAppsShowAppBlockItem) {
        this.dynamicAppsShowAppBlockItem = dynamicAppsShowAppBlockItem;
        return this;
    }

    public DynamicAppsShowAppBlockItem getDynamicAppsShowAppBlockItem() {
        return dynamicAppsShowAppBlockItem;
    }

    public DynamicAppsShowAppBlockData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type along with the value, so a null item is written and read
        // back as null.
        dest.writeValue(dynamicAppsShowAppBlockItem);
    }

    private void readFromParcel(Parcel in) {
        dynamicAppsShowAppBlockItem = (DynamicAppsShowAppBlockItem) in.readValue(DynamicAppsShowAppBlockItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DynamicAppsShowAppBlockData> CREATOR = new Parcelable.Creator<DynamicAppsShowAppBlockData>() {
        @Override
        public DynamicAppsShowAppBlockData createFromParcel(Parcel in) {
            return new DynamicAppsShowAppBlockData(in);
        }

        @Override
        public DynamicAppsShowAppBlockData[] newArray(int size) {
            return new DynamicAppsShowAppBlockData[size];
        }
    };
}
