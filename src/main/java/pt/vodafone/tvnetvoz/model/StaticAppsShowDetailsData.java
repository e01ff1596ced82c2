/*
 * Holds the details of one series: its seasons, each with its episodes, plus series and mediaroom
 * ids, a season count and a title. It sits inside StaticAppsShowDetails and nests
 * StaticAppsSeason, which in turn nests StaticAppsVodDetails, so writing it to a Parcel walks the
 * whole series tree. readFromParcel mirrors writeToParcel field by field, list first.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticAppsShowDetailsData implements Parcelable {
    @Expose
    @SerializedName("episodesBySeason")
    public List<StaticAppsSeason> episodesBySeason = new ArrayList<>();
    @Expose
    @SerializedName("seriesId")
    public String seriesId;
    @Expose
    @SerializedName("mediaroomId")
    public String mediaroomId;
    @Expose
    @SerializedName("seasonsCount")
    public String seasonsCount;
    @Expose
    @SerializedName("title")
    public String title;

    public StaticAppsShowDetailsData() {
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show here.
     */
    public StaticAppsShowDetailsData setEpisodesBySeason(List<StaticAppsSeason> episodesBySeason) {
        this.episodesBySeason = episodesBySeason;
        return this;
    }

    public StaticAppsShowDetailsData setMediaroomId(String mediaroomId) {
        this.mediaroomId = mediaroomId;
        return this;
    }

    public StaticAppsShowDetailsData setSeasonsCount(String seasonsCount) {
        this.seasonsCount = seasonsCount;
        return this;
    }

    public StaticAppsShowDetailsData setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public StaticAppsShowDetailsData setTitle(String title) {
        this.title = title;
        return this;
    }

    public StaticAppsShowDetailsData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<StaticAppsShowDetailsData> CREATOR = new Creator<StaticAppsShowDetailsData>() {
        @Override
        public StaticAppsShowDetailsData createFromParcel(Parcel in) {
            return new StaticAppsShowDetailsData(in);
        }

        @Override
        public StaticAppsShowDetailsData[] newArray(int size) {
            return new StaticAppsShowDetailsData[size];
        }
    };

    public List<StaticAppsSeason> getEpisodesBySeason() {
        return episodesBySeason;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getMediaroomId() {
        return mediaroomId;
    }

    public String getSeasonsCount() {
        return seasonsCount;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(episodesBySeason);
        dest.writeString(seriesId);
        dest.writeString(mediaroomId);
        dest.writeString(seasonsCount);
        dest.writeString(title);
    }

    private void readFromParcel(Parcel in) {
        // The StaticAppsSeason class loader lets readList find that class's CREATOR. Each season
        // then rebuilds its own episode list the same way, one level down.
        in.readList(episodesBySeason, StaticAppsSeason.class.getClassLoader());
        seriesId = in.readString();
        mediaroomId = in.readString();
        seasonsCount = in.readString();
        title = in.readString();
    }
}
