/*
 * Wraps a single nested item object that Gson reads from the JSON key "item". The wrapper's parcel
 * form is that one object, written and read with writeValue and readValue.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsBlockItem implements Parcelable {

    @SerializedName("item")
    @Expose
    public DynamicAppsBlockItemData dynamicAppsBlockItemData;

    /**
     * Returns this so the setter can be chained after construction.
     */
    public DynamicAppsBlockItem setDynamicAppsBlockItemData(DynamicAppsBlockItemData dynamicAppsBlockItemData) {
        this.dynamicAppsBlockItemData = dynamicAppsBlockItemData;
        return this;
    }

    /**
     * Empty constructor used by Gson and for manual building.
     */
    public DynamicAppsBlockItem() {

    }

    public DynamicAppsBlockItemData getDynamicAppsBlockItemData() {
        return dynamicAppsBlockItemData;
    }

    /**
     * CREATOR rebuilds the wrapper through this constructor, reading the single value written by
     * writeToParcel.
     */
    public DynamicAppsBlockItem(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DynamicAppsBlockItem> CREATOR = new Creator<DynamicAppsBlockItem>() {
        @Override
        public DynamicAppsBlockItem createFromParcel(Parcel in) {
            return new DynamicAppsBlockItem(in);
        }

        @Override
        public DynamicAppsBlockItem[] newArray(int size) {
            return new DynamicAppsBlockItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

       // writeValue writes a type tag before the object, and that tag lets readValue choose how to
       // rebuild it.
       dest.writeValue(dynamicAppsBlockItemData);

    }

    private void readFromParcel(Parcel parcel) {
        // Requires DynamicAppsBlockItemData's class loader. The cast assumes that same type was
        // written.
        dynamicAppsBlockItemData = (DynamicAppsBlockItemData) parcel.readValue(DynamicAppsBlockItemData.class.getClassLoader());
    }

}
