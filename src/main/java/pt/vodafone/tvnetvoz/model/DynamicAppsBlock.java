/*
 * Wraps the list of blocks found under the JSON key "blocks", together with the inherited status
 * code and message. The parcel holds the two status strings and then the list, and readFromParcel
 * reads them back in that same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsBlock extends MainModelJson implements Parcelable {

    @SerializedName("blocks")
    @Expose
    public List<DynamicAppsBlockData> dynamicAppsBlockData = new ArrayList<DynamicAppsBlockData>();

    /**
     * Keeps a reference to the passed list without copying it.
     */
    public DynamicAppsBlock setDynamicAppsBlockData(List<DynamicAppsBlockData> dynamicAppsBlockData) {
        this.dynamicAppsBlockData = dynamicAppsBlockData;
        return this;
    }

    public DynamicAppsBlock() {

    }

    /**
     * CREATOR's entry point. The field initializer has already created the empty list that
     * readFromParcel fills.
     */
    public DynamicAppsBlock(Parcel in) {
        readFromParcel(in);
    }

    public List<DynamicAppsBlockData> getDynamicAppsBlockData() {
        return dynamicAppsBlockData;
    }

    public static final Creator<DynamicAppsBlock> CREATOR = new Creator<DynamicAppsBlock>() {
        @Override
        public DynamicAppsBlock createFromParcel(Parcel in) {
            return new DynamicAppsBlock(in);
        }

        @Override
        public DynamicAppsBlock[] newArray(int size) {
            return new DynamicAppsBlock[size];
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
        // writeList records each element along with its type, so readList can rebuild the items
        // one by one.
        dest.writeList(dynamicAppsBlockData);
    }

    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();
        // Appends the rebuilt items to the existing list. This needs the item class loader to find
        // the element class.
        parcel.readList(dynamicAppsBlockData, DynamicAppsBlockData.class.getClassLoader());
    }
}
