/*
 * Represents one bookmark entry with an id, two asset ids, a bookmark position and duration, and a
 * watch date, all kept as strings exactly as they arrive in JSON. It can be built three ways: in
 * one step with the six-argument constructor, piece by piece with the chained setters, or from a
 * parcel through CREATOR. Parcelling writes and reads the six strings in one fixed order with no
 * type information, so the two parcel methods must always change together.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticAppsBookmark implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("vodAssetId")
    @Expose
    public String vodAssetId;
    @SerializedName("mediaroomId")
    @Expose
    public String mediaroomId;
    @SerializedName("bookmarkTime")
    @Expose
    public String bookmarkTime;
    @SerializedName("bookmarkDuration")
    @Expose
    public String bookmarkDuration;
    /**
     * Held as a string, so nothing here checks that it is a number.
     */
    @SerializedName("watchDateMillis")
    @Expose
    public String watchDateMillis;

    /**
     * Each argument goes straight into the field of the same name, and nulls are stored as given.
     */
    public StaticAppsBookmark(String id, String vodAssetId, String mediaroomId, String bookmarkTime, String bookmarkDuration, String watchDateMillis) {
        this.id = id;
        this.vodAssetId = vodAssetId;
        this.mediaroomId = mediaroomId;
        this.bookmarkTime = bookmarkTime;
        this.bookmarkDuration = bookmarkDuration;
        this.watchDateMillis = watchDateMillis;
    }

    /**
     * Gives Gson and the setter chain an empty object to start from.
     */
    public StaticAppsBookmark() {
    }

    public StaticAppsBookmark setBookmarkDuration(String bookmarkDuration) {
        this.bookmarkDuration = bookmarkDuration;
        return this;
    }

    public StaticAppsBookmark setBookmarkTime(String bookmarkTime) {
        this.bookmarkTime = bookmarkTime;
        return this;
    }

    public StaticAppsBookmark setId(String id) {
        this.id = id;
        return this;
    }

    public StaticAppsBookmark setMediaroomId(String mediaroomId) {
        this.mediaroomId = mediaroomId;
        return this;
    }

    public StaticAppsBookmark setVodAssetId(String vodAssetId) {
        this.vodAssetId = vodAssetId;
        return this;
    }

    public StaticAppsBookmark setWatchDateMillis(String watchDateMillis) {
        this.watchDateMillis = watchDateMillis;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getVodAssetId() {
        return vodAssetId;
    }

    public String getMediaroomId() {
        return mediaroomId;
    }

    public String getBookmarkTime() {
        return bookmarkTime;
    }

    public String getBookmarkDuration() {
        return bookmarkDuration;
    }

    public String getWatchDateMillis() {
        return watchDateMillis;
    }

    public static final Creator<StaticAppsBookmark> CREATOR = new Creator<StaticAppsBookmark>() {
        @Override
        public StaticAppsBookmark createFromParcel(Parcel source) {
            return new StaticAppsBookmark(source);
        }

        @Override
        public StaticAppsBookmark[] newArray(int size) {
            return new StaticAppsBookmark[size];
        }
    };

    public StaticAppsBookmark(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six strings in this order: id, vodAssetId, mediaroomId, bookmarkTime,
        // bookmarkDuration, watchDateMillis. readFromParcel reads them back by position alone.
        dest.writeString(this.id);
        dest.writeString(this.vodAssetId);
        dest.writeString(this.mediaroomId);
        dest.writeString(this.bookmarkTime);
        dest.writeString(this.bookmarkDuration);
        dest.writeString(this.watchDateMillis);
    }

    /**
     * readString returns null for a string that was written as null, so null fields survive the
     * round trip.
     */
    private void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.vodAssetId = source.readString();
        this.mediaroomId = source.readString();
        this.bookmarkTime = source.readString();
        this.bookmarkDuration = source.readString();
        this.watchDateMillis = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
