package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All three values are kept as strings; fetchFreeTime and fetchFreeId parse them on demand.
 */
public class MobileTvFreeChannelData implements Parcelable {

    @Expose
    @SerializedName("channelFreeTime")
    private String channelFreeTime;
    @Expose
    @SerializedName("channelFreeId")
    private String channelFreeId;
    @Expose
    @SerializedName("channelFreeStreamLink")
    private String channelFreeStreamLink;

    public MobileTvFreeChannelData() { }

    public MobileTvFreeChannelData setChannelFreeId(String channelFreeId) {
        this.channelFreeId = channelFreeId;
        return this;
    }

    public MobileTvFreeChannelData setChannelFreeStreamLink(String channelFreeStreamLink) {
        this.channelFreeStreamLink = channelFreeStreamLink;
        return this;
    }

    public MobileTvFreeChannelData setChannelFreeTime(String channelFreeTime) {
        this.channelFreeTime = channelFreeTime;
        return this;
    }

    public String getChannelFreeTime() {
        return channelFreeTime;
    }

    public String getChannelFreeId() {
        return channelFreeId;
    }

    public String getChannelFreeStreamLink() {
        return channelFreeStreamLink;
    }

    /**
     * Package-private; other code builds instances from a parcel through CREATOR.
     */
    MobileTvFreeChannelData(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<MobileTvFreeChannelData> CREATOR = new MobileTvFreeChannelDataCreator();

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
        // The order must match readFromParcel: time, id, then link.
        out.writeString(channelFreeTime);
        out.writeString(channelFreeId);
        out.writeString(channelFreeStreamLink);
    }

    /**
     * Used to fill @this {@link MobileTvFreeChannelData} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {

        channelFreeTime = in.readString();
        channelFreeId = in.readString();
        channelFreeStreamLink = in.readString();
    }

    public int fetchFreeTime() {
        // Throws NumberFormatException when channelFreeTime is null or not a decimal integer; for
        // example "30" gives 30.
        return Integer.parseInt(channelFreeTime);
    }

    public int fetchFreeId() {
        // Same rule for channelFreeId.
        return Integer.parseInt(channelFreeId);
    }
}
