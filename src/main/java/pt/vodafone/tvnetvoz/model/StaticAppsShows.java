/*
 * Carries a list of show entries together with the inherited statusCode and statusMessage, so it
 * can be parsed from JSON and passed in a Parcel.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticAppsShows extends MainModelJson {
    @Expose
    @SerializedName("shows")
    public List<StaticAppsShowData> shows = new ArrayList<>();

    public StaticAppsShows() {
    }

    public StaticAppsShows setShows(List<StaticAppsShowData> shows) {
        this.shows = shows;
        return this;
    }

    public StaticAppsShows(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<StaticAppsShows> CREATOR = new Parcelable.Creator<StaticAppsShows>() {
        @Override
        public StaticAppsShows createFromParcel(Parcel in) {
            return new StaticAppsShows(in);
        }

        @Override
        public StaticAppsShows[] newArray(int size) {
            return new StaticAppsShows[size];
        }
    };

    public List<StaticAppsShowData> getShows() {
        return shows;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // The status strings come before the list. readFromParcel reads them in that order, then
        // fills shows with StaticAppsShowData items through that class's loader.
        dest.writeList(shows);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        in.readList(shows, StaticAppsShowData.class.getClassLoader());
    }
}
