/*
 * Holds one season of a series as read from JSON: its episode entries, name, id and a count kept
 * as text. It is also passed between Android components as a Parcel. Chained setters fill it by
 * hand and writeToParcel flattens it. CREATOR rebuilds it through the Parcel constructor, which
 * must read the values back in the same order they were written.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticAppsSeason implements Parcelable {
    @Expose
    @SerializedName("episodesList")
    public List<StaticAppsVodDetails> episodesList = new ArrayList<>();
    @Expose
    @SerializedName("seasonName")
    public String seasonName;
    @Expose
    @SerializedName("seasonId")
    public String seasonId;
    @Expose
    @SerializedName("totalCount")
    public String totalCount;

    public StaticAppsSeason() {
    }

    public StaticAppsSeason setEpisodesList(List<StaticAppsVodDetails> episodesList) {
        this.episodesList = episodesList;
        return this;
    }

    public StaticAppsSeason setSeasonId(String seasonId) {
        this.seasonId = seasonId;
        return this;
    }

    public StaticAppsSeason setSeasonName(String seasonName) {
        this.seasonName = seasonName;
        return this;
    }

    public StaticAppsSeason setTotalCount(String totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public StaticAppsSeason(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<StaticAppsSeason> CREATOR = new Creator<StaticAppsSeason>() {
        @Override
        public StaticAppsSeason createFromParcel(Parcel in) {
            return new StaticAppsSeason(in);
        }

        @Override
        public StaticAppsSeason[] newArray(int size) {
            return new StaticAppsSeason[size];
        }
    };

    public List<StaticAppsVodDetails> getEpisodesList() {
        return episodesList;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(episodesList);
        dest.writeString(seasonName);
        dest.writeString(seasonId);
        dest.writeString(totalCount);
    }

    private void readFromParcel(Parcel in) {
        in.readList(episodesList, StaticAppsVodDetails.class.getClassLoader());
        seasonName = in.readString();
        seasonId = in.readString();
        totalCount = in.readString();
    }
}
