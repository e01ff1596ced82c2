package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents a channel.
 */
public class MobileTvChannel implements Parcelable, Comparable<MobileTvChannel> {

    /**
     * Gson reads and writes each field under its SerializedName key, so renaming a field does not
     * change the JSON key.
     */
    @Expose
    @SerializedName("channelId")
    private String channelId;
    /**
     * Held as text; compareTo and fetchOrder parse it, so it must be a decimal integer string.
     */
    @Expose
    @SerializedName("channelOrder")
    private String channelOrder;
    @Expose
    @SerializedName("channelName")
    private String channelName;
    @Expose
    @SerializedName("channelLogo")
    private String channelLogo;
    @Expose
    @SerializedName("isAdult")
    private boolean isAdult;

    public MobileTvChannel() {
    }

    public MobileTvChannel setAdult(boolean isAdult) {
        this.isAdult = isAdult;
        return this;
    }

    public MobileTvChannel setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public MobileTvChannel setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
        return this;
    }

    public MobileTvChannel setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public MobileTvChannel setChannelOrder(String channelOrder) {
        this.channelOrder = channelOrder;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelOrder() {
        return channelOrder;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public boolean isAdult() {
        return isAdult;
    }

    /**
     * Returns the number of contents encoded in this Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them.
     */
    MobileTvChannel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Writes this object into a parcel.
     * @param  out The Parcel in which the object should be written.
     * @param flags hosts the flags of the write operation
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match readFromParcel; a new field has to go in at the same position
        // in both.
        out.writeString(channelId);
        out.writeString(channelOrder);
        out.writeString(channelName);
        out.writeString(channelLogo);
        // Written boxed as a Boolean; readFromParcel casts it back and unboxes it.
        out.writeValue(this.isAdult);
    }

    /**
     * used to fill @this {@link MobileTvChannel} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {

        channelId = in.readString();
        channelOrder = in.readString();
        channelName = in.readString();
        channelLogo = in.readString();
        isAdult = (Boolean) in.readValue(boolean.class.getClassLoader());
    }

    /**
     * Orders channels by their numeric channel order.
     * Returns a value indicating:
     * - Less than zero This object is less than the specified object.
     * - Zero This object is equal to the specified object.
     * - Greater than zero This object is greater than the specified object.
     *
     * @param another object to compare against
     */
    @Override
    public int compareTo(MobileTvChannel another) {
        if (this == another) {
            return 0;
        } else {
            // Compared as numbers, so "9" sorts before "10". A null or non-numeric order throws
            // NumberFormatException.
            if (Integer.parseInt(this.channelOrder) < Integer.parseInt(another.channelOrder)) {
                return -1;
            } else if (Integer.parseInt(this.channelOrder) > Integer.parseInt(another.channelOrder)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static final Parcelable.Creator<MobileTvChannel> CREATOR = new MobileTvChannelCreator();

    /* Two channels are equal when their ids match. */
    @Override
    public boolean equals(Object o) {
        /** if the object to be compared is null, return false. */
        if (o == null) {
            return false;
        }

        /** if objects aren't of the same class, return false. */
        if (getClass() != o.getClass()) {
            return false;
        }

        MobileTvChannel other = (MobileTvChannel) o;

        // Only the id counts, so channels with a different name or order are still equal.
        // channelId must be non-null here and in hashCode.
        return channelId.equals(other.getChannelId());
    }

    @Override
    public int hashCode() {
        // Depends only on channelId, which keeps it consistent with equals.
        return 666 * channelId.hashCode();
    }

    public int fetchOrder() {
        // Same parse as compareTo; for example "07" gives 7.
        return Integer.parseInt(channelOrder);
    }
}
