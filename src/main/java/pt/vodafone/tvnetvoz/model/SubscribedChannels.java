/*
 * Lists the ids of subscribed channels, read from the JSON key channelIds into the field channels,
 * together with the inherited status code and message, and passes them in a Parcel.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubscribedChannels extends MainModelJson {
    @Expose
    @SerializedName("channelIds")
    public List<String> channels = new ArrayList<>();

    public SubscribedChannels() {
    }

    public SubscribedChannels setChannels(List<String> channels) {
        this.channels = channels;
        return this;
    }

    /**
     * Private, so instances come from the no-argument constructor or from CREATOR.
     */
    private SubscribedChannels(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<SubscribedChannels> CREATOR = new Parcelable.Creator<SubscribedChannels>() {
        @Override
        public SubscribedChannels createFromParcel(Parcel in) {
            return new SubscribedChannels(in);
        }

        @Override
        public SubscribedChannels[] newArray(int size) {
            return new SubscribedChannels[size];
        }
    };

    public List<String> getChannels() {
        return channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // writeStringList writes a count and then the strings. readStringList fills the existing
        // empty list, so a null list, written as absent, is read back as an empty one.
        dest.writeStringList(channels);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        in.readStringList(channels);
    }
}
