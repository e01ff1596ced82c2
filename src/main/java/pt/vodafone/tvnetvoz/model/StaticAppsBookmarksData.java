/*
 * Pairs a mediaroomId string with a nested StaticAppsVodDetails episode, both read from JSON. The
 * parcel methods write the string and then the episode as a tagged value, and read them back in
 * the same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticAppsBookmarksData implements Parcelable {

    @SerializedName("mediaroomId")
    @Expose
    public String mediaroomId;
    @SerializedName("episode")
    @Expose
    public StaticAppsVodDetails episode;

    public StaticAppsBookmarksData() {
    }

    public StaticAppsBookmarksData setEpisode(StaticAppsVodDetails episode) {
        this.episode = episode;
        return this;
    }

    public StaticAppsBookmarksData setMediaroomId(String mediaroomId) {
        this.mediaroomId = mediaroomId;
        return this;
    }

    public String getMediaroomId() {
        return mediaroomId;
    }

    public StaticAppsVodDetails getEpisode() {
        return episode;
    }

    public static final Creator<StaticAppsBookmarksData> CREATOR = new Creator<StaticAppsBookmarksData>() {
        @Override
        public StaticAppsBookmarksData createFromParcel(Parcel source) {
            return new StaticAppsBookmarksData(source);
        }

        @Override
        public StaticAppsBookmarksData[] newArray(int size) {
            return new StaticAppsBookmarksData[size];
        }
    };

    public StaticAppsBookmarksData(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaroomId);
        // writeValue writes a type tag before the object, so readValue can tell which kind of
        // value follows and a null episode comes back as null.
        dest.writeValue(this.episode);
    }

    private void readFromParcel(Parcel source) {
        this.mediaroomId = source.readString();
        // The class loader lets readValue rebuild the nested object. The cast assumes that what
        // was written at this position was a StaticAppsVodDetails or null.
        this.episode = (StaticAppsVodDetails) source.readValue(StaticAppsVodDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
