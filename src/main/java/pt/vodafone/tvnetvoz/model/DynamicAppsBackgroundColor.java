/*
 * Describes a background fill: a fill type, a dirty flag, an image path and a nested colour
 * object, read from JSON by Gson. Unlike the reply models it does not extend MainModelJson, so its
 * parcel holds only its own four values. The order is fill type, flag, image path, colour, and
 * readFromParcelConf reads them back in that same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsBackgroundColor implements Parcelable {

    @SerializedName("fillType")
    @Expose
    public String fillType;
    /**
     * A boxed Boolean, so it stays null when the JSON omits isDirtyVariable.
     */
    @SerializedName("isDirtyVariable")
    @Expose
    public Boolean isDirtyVariable;
    @SerializedName("imagePath")
    @Expose
    public String imagePath;
    /**
     * Mapped from the JSON key "color" and parcelled with writeValue, so a null colour round-trips
     * as null.
     */
    @SerializedName("color")
    @Expose
    public DynamicAppsColor dynamicAppsColor;

    /**
     * Setters return this to allow chaining, e.g. new
     * DynamicAppsBackgroundColor().setFillType(t).setImagePath(p).
     */
    public DynamicAppsBackgroundColor setDynamicAppsColor(DynamicAppsColor dynamicAppsColor) {
        this.dynamicAppsColor = dynamicAppsColor;
        return this;
    }

    public DynamicAppsBackgroundColor setFillType(String fillType) {
        this.fillType = fillType;
        return this;
    }

    public DynamicAppsBackgroundColor setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public DynamicAppsBackgroundColor setIsDirtyVariable(Boolean isDirtyVariable) {
        this.isDirtyVariable = isDirtyVariable;
        return this;
    }

    /**
     * Empty constructor for Gson and for the chained setters; every field starts null.
     */
    public DynamicAppsBackgroundColor() {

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

    public DynamicAppsColor getDynamicAppsColor() {
        return dynamicAppsColor;
    }


    /**
     * Used by CREATOR; readFromParcelConf restores the fields in the order written below.
     */
    public DynamicAppsBackgroundColor(Parcel in) {
        readFromParcelConf(in);
    }

    public static final Creator<DynamicAppsBackgroundColor> CREATOR = new Creator<DynamicAppsBackgroundColor>() {
        @Override
        public DynamicAppsBackgroundColor createFromParcel(Parcel in) {
            return new DynamicAppsBackgroundColor(in);
        }

        @Override
        public DynamicAppsBackgroundColor[] newArray(int size) {
            return new DynamicAppsBackgroundColor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(fillType);
        // writeValue tags the Boolean so that a null flag is kept apart from false.
        dest.writeValue(isDirtyVariable);
        dest.writeString(imagePath);
        // The colour goes through writeValue with a type tag, and readValue needs
        // DynamicAppsColor's class loader to rebuild it.
        dest.writeValue(dynamicAppsColor);
    }

    private void readFromParcelConf(Parcel parcel) {

        fillType = parcel.readString();
        isDirtyVariable = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        imagePath = parcel.readString();
        // The cast expects the same type that writeToParcel wrote in this slot.
        dynamicAppsColor = (DynamicAppsColor) parcel.readValue(DynamicAppsColor.class.getClassLoader());
    }

}
