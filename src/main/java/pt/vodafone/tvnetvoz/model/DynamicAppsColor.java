/*
 * Describes a named colour whose known-colour code, state and value arrive as strings in JSON and
 * are exposed as numbers by parsing getters. It is Parcelable and writes all four strings in
 * declaration order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsColor implements Parcelable {

    @Expose
    @SerializedName("knownColor")
    public String knownColor;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("value")
    public String value;

    public String getName() {
        return name;
    }

    public DynamicAppsColor setName(String name) {
        this.name = name;
        return this;
    }

    public DynamicAppsColor() { }


    /**
     * Used by CREATOR; readFromParcelConf reads knownColor, name, state and value in the order
     * writeToParcel wrote them.
     */
    public DynamicAppsColor(android.os.Parcel parcel) {
        readFromParcelConf(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(knownColor);
        dest.writeString(name);
        dest.writeString(state);
        dest.writeString(value);
    }

    /**
     * Unlike the getters of DynamicAppsBookmark, there is no fallback here: a null or non-numeric
     * string makes Integer.parseInt throw NumberFormatException, and getState behaves the same.
     */
    public int getKnownColor() {
        return Integer.parseInt(knownColor);
    }

    public void setKnownColor(int knownColor) {
        this.knownColor = Integer.toString(knownColor);
    }

    public int getState() {
        return Integer.parseInt(state);
    }

    public void setState(int state) {
        this.state = Integer.toString(state);
    }

    /**
     * Parsed as a long, so values beyond int range, such as "4294967295", are still accepted.
     */
    public long getValue() {
        return Long.parseLong(value);
    }

    /**
     * Kept as a decimal string so getValue parses it back unchanged.
     */
    public void setValue(long value) {
        this.value = Long.toString(value);
    }


    private void readFromParcelConf(Parcel in) {
        knownColor = in.readString();
        name = in.readString();
        state = in.readString();
        value = in.readString();
    }

    public static final Creator<DynamicAppsColor> CREATOR = new Creator<DynamicAppsColor>() {
        @Override
        public DynamicAppsColor createFromParcel(android.os.Parcel in) {
            return new DynamicAppsColor(in);
        }

        @Override
        public DynamicAppsColor[] newArray(int size) {
            return new DynamicAppsColor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
