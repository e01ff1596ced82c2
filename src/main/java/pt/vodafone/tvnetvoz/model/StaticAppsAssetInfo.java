/*
 * Describes a video asset by its resolution, vodAssetId and assetId, all strings read from JSON.
 * It implements Parcelable directly, without status fields, and writes and reads the three strings
 * in the same order. The setters return this so they can be chained.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticAppsAssetInfo implements Parcelable {

    @SerializedName("resolution")
    @Expose
    public String resolution;
    @SerializedName("vodAssetId")
    @Expose
    public String vodAssetId;
    @SerializedName("assetId")
    @Expose
    public String assetId;

    public StaticAppsAssetInfo() {
    }

    public StaticAppsAssetInfo setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public StaticAppsAssetInfo setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }

    public StaticAppsAssetInfo setVodAssetId(String vodAssetId) {
        this.vodAssetId = vodAssetId;
        return this;
    }

    public String getResolution() {
        return resolution;
    }

    public String getVodAssetId() {
        return vodAssetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public static final Creator<StaticAppsAssetInfo> CREATOR = new Creator<StaticAppsAssetInfo>() {
        @Override
        public StaticAppsAssetInfo createFromParcel(Parcel source) {
            return new StaticAppsAssetInfo(source);
        }

        @Override
        public StaticAppsAssetInfo[] newArray(int size) {
            return new StaticAppsAssetInfo[size];
        }
    };

    /**
     * Public, so callers other than CREATOR can rebuild an instance from a parcel whose next three
     * values are these strings.
     */
    public StaticAppsAssetInfo(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order resolution, vodAssetId, assetId must match readFromParcel. Because all three
        // are strings, swapping two of them here would silently swap their values on the receiving
        // side.
        dest.writeString(this.resolution);
        dest.writeString(this.vodAssetId);
        dest.writeString(this.assetId);
    }

    private void readFromParcel(Parcel source) {
        this.resolution = source.readString();
        this.vodAssetId = source.readString();
        this.assetId = source.readString();
    }
}
