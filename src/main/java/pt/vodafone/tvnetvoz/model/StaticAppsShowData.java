/*
 * Describes one show entry (its series and mediaroom ids, name and two poster URLs) as received in
 * JSON and as passed in a Parcel. With no list fields, the Parcel form is just five strings.
 * writeToParcel and readFromParcel must keep the same order, which starts with name rather than
 * following the field declarations.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticAppsShowData implements Parcelable {
    @Expose
    @SerializedName("seriesId")
    public String seriesId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("mediaroomId")
    public String mediaroomId;
    @Expose
    @SerializedName("posterUrl")
    public String posterUrl;
    @Expose
    @SerializedName("posterWideUrl")
    public String posterWideUrl;

    public StaticAppsShowData() {
    }

    /**
     * Each setter returns this so a caller can build an entry in one chain, for example new
     * StaticAppsShowData().setName(n).setSeriesId(id).
     */
    public StaticAppsShowData setMediaroomId(String mediaroomId) {
        this.mediaroomId = mediaroomId;
        return this;
    }

    public StaticAppsShowData setName(String name) {
        this.name = name;
        return this;
    }

    public StaticAppsShowData setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        return this;
    }

    public StaticAppsShowData setPosterWideUrl(String posterWideUrl) {
        this.posterWideUrl = posterWideUrl;
        return this;
    }

    public StaticAppsShowData setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getMediaroomId() {
        return mediaroomId;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getPosterWideUrl() {
        return posterWideUrl;
    }

    /**
     * Used by CREATOR; a null string written by writeString comes back as null.
     */
    public StaticAppsShowData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<StaticAppsShowData> CREATOR = new Creator<StaticAppsShowData>() {
        @Override
        public StaticAppsShowData createFromParcel(Parcel in) {
            return new StaticAppsShowData(in);
        }

        @Override
        public StaticAppsShowData[] newArray(int size) {
            return new StaticAppsShowData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name first, and readFromParcel reads name first too. Swapping either side alone
        // would put the series id into name and shift every later field.
        dest.writeString(name);
        dest.writeString(seriesId);
        dest.writeString(mediaroomId);
        dest.writeString(posterUrl);
        dest.writeString(posterWideUrl);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        seriesId = in.readString();
        mediaroomId = in.readString();
        posterUrl = in.readString();
        posterWideUrl = in.readString();
    }
}
