/*
 * Holds the colour, fill type, image path and dirty flag that Gson fills from the annotated JSON
 * keys, and carries the same values between Android components as a Parcel. Setters return this so
 * an instance can be built in one chained expression. writeToParcel and readFromParcel must visit
 * the fields in the same order (fillType, isDirtyVariable, imagePath, colour), which differs from
 * the declaration order. CREATOR is the hook the platform calls to rebuild instances through the
 * Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsDefaultElementColor implements Parcelable {

    /**
     * The JSON key "color" lands in a field with a different Java name, so renaming the field does
     * not change the wire format.
     */
    @SerializedName("color")
    @Expose
    public DynamicAppsColor defaultElementColor;
    @SerializedName("fillType")
    @Expose
    public String fillType;
    @SerializedName("imagePath")
    @Expose
    public String imagePath;
    /**
     * A boxed Boolean, so a key missing from the JSON leaves null rather than false.
     */
    @SerializedName("isDirtyVariable")
    @Expose
    public Boolean isDirtyVariable;

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsDefaultElementColor() {
    }

    public DynamicAppsDefaultElementColor setDefaultElementColor(DynamicAppsColor defaultElementColor) {
        this.defaultElementColor = defaultElementColor;
        return this;
    }

    public DynamicAppsDefaultElementColor setFillType(String fillType) {
        this.fillType = fillType;
        return this;
    }

    public DynamicAppsDefaultElementColor setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public DynamicAppsDefaultElementColor setIsDirtyVariable(Boolean isDirtyVariable) {
        this.isDirtyVariable = isDirtyVariable;
        return this;
    }

    public String getFillType() {
        return fillType;
    }

    public Boolean getIsDirtyVariable() {
        return isDirtyVariable;
    }

    public String getImagePath() {
        return imagePath;
    }

    public DynamicAppsColor getDefaultElementColor() {
        return defaultElementColor;
    }

    public DynamicAppsDefaultElementColor(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fillType);
        // writeValue tags each entry with its type, which lets a null Boolean or colour survive
        // the round trip; writeString handles null strings on its own.
        dest.writeValue(isDirtyVariable);
        dest.writeString(imagePath);
        dest.writeValue(defaultElementColor);
    }

    private void readFromParcel(Parcel in) {
        fillType = in.readString();
        isDirtyVariable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        imagePath = in.readString();
        // The cast only holds because this slot was written by writeValue in the matching position
        // above.
        defaultElementColor = (DynamicAppsColor) in.readValue(DynamicAppsColor.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DynamicAppsDefaultElementColor> CREATOR = new Parcelable.Creator<DynamicAppsDefaultElementColor>() {
        @Override
        public DynamicAppsDefaultElementColor createFromParcel(Parcel in) {
            return new DynamicAppsDefaultElementColor(in);
        }

        @Override
        public DynamicAppsDefaultElementColor[] newArray(int size) {
            return new DynamicAppsDefaultElementColor[size];
        }
    };
}
