/*
 * Describes one layout block of a dynamic app: an id, a type string and three colours for the
 * block's background, title text and description text. Gson fills the fields from JSON using the
 * serialized names, and the class is Parcelable so an instance can be passed between Android
 * components. writeToParcel and readFromParcel must keep the same field order, which is not the
 * declaration order. CREATOR hands a Parcel to the Parcel constructor to rebuild an instance.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsBlockLayout implements Parcelable {

    @Expose
    @SerializedName("backgroundColor")
    public DynamicAppsBackgroundColor backgroundColor;
    @Expose
    @SerializedName("descriptionTextColor")
    public DynamicAppsBackgroundColor descriptionTextColor;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("titleTextColor")
    public DynamicAppsBackgroundColor titleTextColor;
    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Each setter returns this, so calls chain, as in new
     * DynamicAppsBlockLayout().setId(x).setType(y).
     */
    public DynamicAppsBlockLayout setBackgroundColor(DynamicAppsBackgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public DynamicAppsBlockLayout setDescriptionTextColor(DynamicAppsBackgroundColor descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
        return this;
    }

    public DynamicAppsBlockLayout setId(String id) {
        this.id = id;
        return this;
    }

    public DynamicAppsBlockLayout setTitleTextColor(DynamicAppsBackgroundColor titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public DynamicAppsBlockLayout setType(String type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public DynamicAppsBackgroundColor getTitleTextColor() {
        return titleTextColor;
    }

    public DynamicAppsBackgroundColor getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public DynamicAppsBackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Used by CREATOR; it only delegates to readFromParcel, which consumes exactly the five values
     * writeToParcel produced.
     */
    public DynamicAppsBlockLayout(Parcel in) {
        readFromParcel(in);
    }

    public DynamicAppsBlockLayout() { }

    public static final Creator<DynamicAppsBlockLayout> CREATOR = new Creator<DynamicAppsBlockLayout>() {
        @Override
        public DynamicAppsBlockLayout createFromParcel(Parcel in) {
            return new DynamicAppsBlockLayout(in);
        }

        @Override
        public DynamicAppsBlockLayout[] newArray(int size) {
            return new DynamicAppsBlockLayout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, type, title colour, description colour, background colour; readFromParcel reads
     * the same sequence, so a field added here must be read at the same position there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeValue(titleTextColor);
        dest.writeValue(descriptionTextColor);
        dest.writeValue(backgroundColor);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        type = in.readString();
        // readValue returns null for a colour written as null; the class loader lets it resolve
        // the DynamicAppsBackgroundColor type when rebuilding.
        titleTextColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        descriptionTextColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        backgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
    }
}
