package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcels the inherited statusCode and statusMessage ahead of its own fields.
 */
public class MobileTvConnected extends MainModelJson {

    @Expose
    @SerializedName("accessMethod")
    private String accessMethod;
    @Expose
    @SerializedName("key")
    private String key;

    public MobileTvConnected() {
    }

    public MobileTvConnected setAccessMethod(String accessMethod) {
        this.accessMethod = accessMethod;
        return this;
    }

    public MobileTvConnected setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getAccessMethod() {
        return accessMethod;
    }

    /**
     * Public, so it can be called directly with a parcel positioned at this object's data.
     */
    public MobileTvConnected(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<MobileTvConnected> CREATOR = new MobileTvConnectedCreator();

    /**
     * Returns the number of contents encoded in this Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this object into a parcel.
     *
     * @param  out The Parcel in which the object should be written.
     * @param flags hosts the flags of the write operation
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(statusCode);
        out.writeString(statusMessage);
        // key is written before accessMethod, the reverse of declaration order; readFromParcel
        // must keep the same sequence.
        out.writeString(key);
        out.writeString(accessMethod);
    }

    /**
     * Used to fill @this {@link MobileTvConnected} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        key = in.readString();
        accessMethod = in.readString();
    }
}
