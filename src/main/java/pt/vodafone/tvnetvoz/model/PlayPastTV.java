/*
 * Carries a stream's link and session id, read from the JSON keys "streamingLink" and
 * "streamingSid", along with two nullable Boolean playback flags and the inherited status code and
 * message. Chainable setters and plain getters expose the values. writeToParcel and readFromParcel
 * pass them between Android components in one fixed order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayPastTV extends MainModelJson {

    /**
     * The JSON key differs from the field name, so renaming the field leaves parsing intact, but
     * changing the annotation value breaks it.
     */
    @SerializedName("streamingLink")
    @Expose
    public String streamingURL;

    @SerializedName("streamingSid")
    @Expose
    public String streamingSID;

    /**
     * Unlike in PastTvItem, these Booleans have no default, so they stay null when the JSON omits
     * them; callers must handle null before unboxing.
     */
    @SerializedName("isBlackout")
    @Expose
    public Boolean isBlackout;

    @SerializedName("trickModeCapability")
    @Expose
    public Boolean trickModeCapability;

    public PlayPastTV() {

    }

    /**
     * Sets isBlackout
     *
     * @param isBlackout isBlackout
     * @return himself
     */
    public PlayPastTV setIsBlackout(Boolean isBlackout) {
        this.isBlackout = isBlackout;
        return this;
    }

    /**
     * Sets streamingSID
     *
     * @param streamingSID streamingSID
     * @return himself
     */
    public PlayPastTV setStreamingSID(String streamingSID) {
        this.streamingSID = streamingSID;
        return this;
    }

    /**
     * Sets streamingURL
     *
     * @param streamingURL streamingURL
     * @return himself
     */
    public PlayPastTV setStreamingURL(String streamingURL) {
        this.streamingURL = streamingURL;
        return this;
    }

    /**
     * Sets trickModeCapability
     *
     * @param trickModeCapability trickModeCapability
     * @return himself
     */
    public PlayPastTV setTrickModeCapability(Boolean trickModeCapability) {
        this.trickModeCapability = trickModeCapability;
        return this;
    }

    /**
     * Gets streamingURL
     *
     * @return streamingURL
     */
    public String getStreamingURL() {
        return streamingURL;
    }

    /**
     * Gets streamingSID
     *
     * @return streamingSID
     */
    public String getStreamingSID() {
        return streamingSID;
    }

    /**
     * Gets isBlackout
     *
     * @return isBlackout
     */
    public Boolean getIsBlackout() {
        return isBlackout;
    }

    /**
     * Gets trickModeCapability
     *
     * @return trickModeCapability
     */
    public Boolean getTrickModeCapability() {
        return trickModeCapability;
    }

    public PlayPastTV(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PlayPastTV> CREATOR = new Creator<PlayPastTV>() {
        @Override
        public PlayPastTV createFromParcel(Parcel in) {
            return new PlayPastTV(in);
        }

        @Override
        public PlayPastTV[] newArray(int size) {
            return new PlayPastTV[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as status code, status message, URL, session id, blackout flag and
        // trick-mode flag; readFromParcel must read the same sequence.
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(streamingURL);
        dest.writeString(streamingSID);
        // writeValue keeps a null Boolean as null, which writeInt could not express.
        dest.writeValue(isBlackout);
        dest.writeValue(trickModeCapability);
    }

    /**
     * Reads data from parcel
     *
     * @param in parcel
     */
    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        streamingURL = in.readString();
        streamingSID = in.readString();
        // readValue returns the Boolean or the null written by writeToParcel; Boolean's class
        // loader is enough because no custom class is involved.
        isBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
        trickModeCapability = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
