/*
 * Represents one search hit: id, title, description, thumbnail, video URL, asset id, watched flag
 * and a detail type string. Ordering, equality and hashing all look only at detailType, so two
 * hits with the same type but different ids compare equal. The id is stored as a string for JSON
 * and parcelling but exposed as an int, and detailType is stored raw but exposed as a
 * DynamicAppsSearchType. The parcel order begins with description, then detailType, and
 * readFromParcel must follow it.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsSearchResultData implements Parcelable, Comparable<DynamicAppsSearchResultData> {
    @SerializedName("detailType")
    @Expose
    public String detailType;

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("videoUrl")
    @Expose
    public String videoUrl;
    /**
     * The JSON key "assetIdAndType" fills assetId.
     */
    @SerializedName("assetIdAndType")
    @Expose
    public String assetId;
    @SerializedName("watched")
    @Expose
    public Boolean watched;

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsSearchResultData() {
    }

    public DynamicAppsSearchResultData setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public DynamicAppsSearchResultData setDescription(String description) {
        this.description = description;
        return this;
    }

    public DynamicAppsSearchResultData setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public DynamicAppsSearchResultData setTitle(String title) {
        this.title = title;
        return this;
    }

    public DynamicAppsSearchResultData setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public DynamicAppsSearchResultData setWatched(Boolean watched) {
        this.watched = watched;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAssetId() {
        return assetId;
    }

    public Boolean getWatched() {
        return watched;
    }

    public DynamicAppsSearchResultData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // description is written before detailType, unlike the declaration order; readFromParcel
        // mirrors this.
        dest.writeString(description);
        dest.writeString(detailType);
        dest.writeString(id);
        dest.writeString(thumbnail);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeString(assetId);
        dest.writeValue(watched);
    }

    /**
     * Orders by detailType as strings. For example, "show" against "video" is negative because 's'
     * precedes 'v'. The same reference returns 0 before detailType is touched; otherwise a null
     * detailType on this object throws NullPointerException.
     */
    @Override
    public int compareTo(DynamicAppsSearchResultData data) {
        if(this == data)
            return 0;

        return detailType.compareTo(data.detailType);
    }

    @Override
    public boolean equals(Object o) {
        // True for any other instance with an equal detailType, whatever the ids. A HashSet would
        // therefore keep one hit per detail type. The call goes through the other object's
        // detailType, so a null there throws.
        return o instanceof DynamicAppsSearchResultData && ((DynamicAppsSearchResultData) o).detailType.equals(detailType);
    }

    @Override
    public int hashCode() {
        // Null-safe, and matches equals: equal detailType strings give equal hashes.
        return detailType == null ? 0 : detailType.hashCode();
    }

    private void readFromParcel(Parcel in) {
        description = in.readString();
        detailType = in.readString();
        id = in.readString();
        thumbnail = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        assetId = in.readString();
        watched = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicAppsSearchResultData> CREATOR = new Creator<DynamicAppsSearchResultData>() {
        @Override
        public DynamicAppsSearchResultData createFromParcel(Parcel in) {
            return new DynamicAppsSearchResultData(in);
        }

        @Override
        public DynamicAppsSearchResultData[] newArray(int size) {
            return new DynamicAppsSearchResultData[size];
        }
    };

    /**
     * Looks up the raw string in the enum's map. "video" gives VIDEO, while any string not in the
     * map, or null, gives null rather than INVALID.
     */
    public DynamicAppsSearchType getDetailType() {
        return DynamicAppsSearchType.getValue(detailType);
    }

    /**
     * Unlike the other setters, this returns void and cannot be chained.
     */
    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    /**
     * Parses on every call: "42" gives 42, and a null or non-numeric id throws
     * NumberFormatException.
     */
    public int getId() {
        return Integer.parseInt(id);
    }

    /**
     * Stores the decimal text, so setId(42) followed by getId() returns 42.
     */
    public void setId(int id) {
        this.id = Integer.toString(id);
    }
}
