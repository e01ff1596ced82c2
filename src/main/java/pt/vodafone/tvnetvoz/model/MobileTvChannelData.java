package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The inherited statusCode and statusMessage are parceled first, ahead of the channel list.
 */
public class MobileTvChannelData extends MainModelJson {

    @Expose
    @SerializedName("channelList")
    private List<MobileTvChannel> channels = new ArrayList<>();

    public MobileTvChannelData() {
    }

    public MobileTvChannelData setChannels(List<MobileTvChannel> channels) {
        // Stores the given list itself, so later changes made by the caller show here.
        this.channels = channels;
        return this;
    }

    /**
     * channels is already an empty list here because field initializers run before the constructor
     * body.
     */
    MobileTvChannelData(Parcel in) {
        readFromParcel(in);
    }

    public List<MobileTvChannel> getChannels() {
        return channels;
    }

    public static final Parcelable.Creator<MobileTvChannelData> CREATOR = new MobileTvChannelDataCreator();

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
        out.writeList(channels);
    }

    /**
     * Used to fill @this {@link MobileTvChannelData} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // readList appends into the existing list, so this relies on it being empty. The class
        // loader lets each element be rebuilt as a MobileTvChannel.
        in.readList(channels, MobileTvChannel.class.getClassLoader());
    }
}
