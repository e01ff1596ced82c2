/*
 * Describes one block of apps: an id, a name, a type code and a list of block items, all mapped
 * from JSON by Gson. The type is stored as the raw JSON string. getType and setType convert it to
 * and from DynamicAppsBlockType through that type's getValue methods. The parcel order is id,
 * type, name, items, which differs from the declaration order, and readFromParcel must match it.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsBlockData implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("appBlock")
    @Expose
    public List<DynamicAppsBlockItem> appBlock = new ArrayList<>();


    /**
     * Setters return this for chaining. setAppBlock stores the list reference as given.
     */
    public DynamicAppsBlockData setAppBlock(List<DynamicAppsBlockItem> appBlock) {
        this.appBlock = appBlock;
        return this;
    }

    public DynamicAppsBlockData setId(String id) {
        this.id = id;
        return this;
    }

    public DynamicAppsBlockData setName(String name) {
        this.name = name;
        return this;
    }

    public DynamicAppsBlockData() {

    }

    /**
     * Used by CREATOR. appBlock already exists here, because the field initializer runs before
     * this body.
     */
    public DynamicAppsBlockData(Parcel in) {
        readFromParcel(in);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DynamicAppsBlockItem> getAppBlock() {
        return appBlock;
    }

    public static final Creator<DynamicAppsBlockData> CREATOR = new Creator<DynamicAppsBlockData>() {
        @Override
        public DynamicAppsBlockData createFromParcel(Parcel in) {
            return new DynamicAppsBlockData(in);
        }

        @Override
        public DynamicAppsBlockData[] newArray(int size) {
            return new DynamicAppsBlockData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written second, before name, and must be read back in that same slot.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeList(appBlock);

    }

    /**
     *
     * @return
     *     The type
     */
    public DynamicAppsBlockType  getType() {
        // Converts the stored string through DynamicAppsBlockType.getValue on each call; no enum
        // is cached.
        return DynamicAppsBlockType.getValue(type);
    }

    /**
     *
     * @param type
     *     The type
     */
    public void setType(DynamicAppsBlockType type) {
        // Calls getValue on the argument, so passing null throws NullPointerException.
        this.type = type.getValue();
    }

    private void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        type = parcel.readString();
        name = parcel.readString();
        // Adds the parcelled items to the initial empty list, using the item class's loader to
        // rebuild each element.
        parcel.readList(appBlock, DynamicAppsBlockItem.class.getClassLoader());
    }
}
