/*
 * Same layout as the plain shows reply but under the JSON key mostWatched: inherited status code
 * and message followed by a list of StaticAppsShowData. It can be read from JSON and moved in a
 * Parcel.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticAppsShowsMostWatched extends MainModelJson {
    @Expose
    @SerializedName("mostWatched")
    public List<StaticAppsShowData> mostWatched = new ArrayList<>();

    public StaticAppsShowsMostWatched() {
    }

    public StaticAppsShowsMostWatched setMostWatched(List<StaticAppsShowData> mostWatched) {
        this.mostWatched = mostWatched;
        return this;
    }

    public StaticAppsShowsMostWatched(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<StaticAppsShowsMostWatched> CREATOR = new Parcelable.Creator<StaticAppsShowsMostWatched>() {
        @Override
        public StaticAppsShowsMostWatched createFromParcel(Parcel in) {
            return new StaticAppsShowsMostWatched(in);
        }

        @Override
        public StaticAppsShowsMostWatched[] newArray(int size) {
            return new StaticAppsShowsMostWatched[size];
        }
    };

    public List<StaticAppsShowData> getMostWatched() {
        return mostWatched;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // Written after the two status strings; reading in any other order would misplace the list
        // count.
        dest.writeList(mostWatched);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        in.readList(mostWatched, StaticAppsShowData.class.getClassLoader());
    }
}
