package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a single nested MobileTvFreeChannelData read from the "channelFree" key.
 */
public class MobileTvFreeChannel extends MainModelJson implements Parcelable {

    @Expose
    @SerializedName("channelFree")
    private MobileTvFreeChannelData freeChannels;

    public MobileTvFreeChannel() {
    }

    public MobileTvFreeChannel setFreeChannels(MobileTvFreeChannelData freeChannels) {
        this.freeChannels = freeChannels;
        return this;
    }

    public MobileTvFreeChannelData getFreeChannels() {
        return freeChannels;
    }

    MobileTvFreeChannel(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<MobileTvFreeChannel> CREATOR = new MobileTvFreeChannelCreator();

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
        // writeValue accepts null as well as the nested Parcelable, so a missing freeChannels
        // comes back as null.
        out.writeValue(freeChannels);
    }

    /**
     * used to fill @this {@link MobileTvFreeChannel} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {
        statusCode= in.readString();
        statusMessage = in.readString();
        // The class loader lets readValue find MobileTvFreeChannelData.CREATOR. The cast fails if
        // the parcel holds another type at this position.
        freeChannels = (MobileTvFreeChannelData) in.readValue(MobileTvFreeChannelData.class.getClassLoader());
    }
}
