/*
 * Moves a key and value pair two ways: as JSON through Gson, under the names "key" and "value",
 * and through Android Parcels. For Parcels, writeToParcel writes key then value, and CREATOR
 * rebuilds the pair through the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key and value pair of a play request or answer, for example the "ls" session token.
 */
public class Parameter implements Parcelable {

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("value")
    public String value;

    /**
     * Leaves both fields null until they are set or parsed.
     */
    public Parameter() {
    }

    /**
     * Both values are stored as given.
     */
    public Parameter(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key then value, the order writeToParcel uses. The two must stay in step, or key and
     * value swap.
     */
    public Parameter(final Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Setters return this for chained building, for example new
     * Parameter().setKey("ls").setValue(token).
     */
    public Parameter setKey(final String key) {
        this.key = key;
        return this;
    }

    public Parameter setValue(final String value) {
        this.value = value;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(final Parcel in) {
            return new Parameter(in);
        }

        // Gives the Parcelable machinery an empty typed array of the requested length.
        @Override
        public Parameter[] newArray(final int size) {
            return new Parameter[size];
        }
    };
}
