/*
 * A playback bookmark for one video, holding the video id, the device, the user name and a
 * duration. Gson fills it from JSON, and it passes between components as a Parcelable. Duration is
 * kept as the string that came from JSON, and getDuration and setDuration convert it to and from
 * an int.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bookmark implements Parcelable {

    @Expose
    @SerializedName("videoId")
    public String videoId;
    @Expose
    @SerializedName("device")
    public String device;
    @Expose
    @SerializedName("username")
    public String userName;
    /**
     * Kept as text because the JSON "duration" value is deserialized into a String field; the int
     * accessors below convert it.
     */
    @Expose
    @SerializedName("duration")
    public String duration;

    public Bookmark() {
    }

    public String getVideoId() {
        return videoId;
    }

    public Bookmark setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getDevice() {
        return device;
    }

    public Bookmark setDevice(String device) {
        this.device = device;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public Bookmark setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };

    public Bookmark(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(device);
        dest.writeString(userName);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses the stored text, so "120" gives 120. A null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getDuration() {
        return Integer.parseInt(duration);
    }

    /**
     * Stores the decimal text, so 90 becomes "90". Unlike the other setters it returns nothing, so
     * it cannot be chained.
     */
    public void setDuration(int duration) {
        this.duration = Integer.toString(duration);
    }

    /**
     * Uses the same order as writeToParcel: videoId, device, userName, duration.
     */
    private void readFromParcel(Parcel in) {
        videoId = in.readString();
        device = in.readString();
        userName = in.readString();
        duration = in.readString();
    }
}
