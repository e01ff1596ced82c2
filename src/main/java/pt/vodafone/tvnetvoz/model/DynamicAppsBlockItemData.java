/*
 * Holds one item shown inside an app block: its detail type, id, thumbnail URL, title, asset
 * reference, watched flag, watched and total times, and optional episode details. Gson maps all
 * but the episode details from the JSON names in the annotations. The Parcelable methods copy the
 * nine fields in declaration order, and readFromParcel must keep that order. The id is held as a
 * String but exposed as an int by getId and setId.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsBlockItemData implements Parcelable {


    @SerializedName("detailtype")
    @Expose
    public String detailType;
    /**
     * Stored as the JSON string. getId converts it with Integer.parseInt, so it should hold a
     * decimal number.
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnailUrl;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Filled from the JSON key "assetIdAndType", not from a key named assetId.
     */
    @SerializedName("assetIdAndType")
    @Expose
    public String assetId;
    /**
     * A boxed Boolean, so it stays null when the JSON omits watched. writeValue keeps that null in
     * the parcel.
     */
    @SerializedName("watched")
    @Expose
    public Boolean alreadyWatched;
    /**
     * A primitive int: 0 when the JSON omits watchedTime, and likewise for watchedTotalTime.
     */
    @SerializedName("watchedTime")
    @Expose
    public int watchedTime;
    @SerializedName("watchedTotalTime")
    @Expose
    public int watchedTotalTime;
    /**
     * Has no Gson annotations, unlike the fields above. It is set through setEpisodeDetails and
     * carried in the parcel with writeValue.
     */
    public StaticAppsVodDetails episodeDetails;



    /**
     * Setters return this so calls chain, e.g.
     * setTitle(t).setWatchedTime(120).setWatchedTotalTime(600).
     */
    public DynamicAppsBlockItemData setAlreadyWatched(Boolean alreadyWatched) {
        this.alreadyWatched = alreadyWatched;
        return this;
    }

    public DynamicAppsBlockItemData setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public DynamicAppsBlockItemData setDetailType(String detailType) {
        this.detailType = detailType;
        return this;
    }

    public DynamicAppsBlockItemData setEpisodeDetails(StaticAppsVodDetails episodeDetails) {
        this.episodeDetails = episodeDetails;
        return this;
    }

    public DynamicAppsBlockItemData setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public DynamicAppsBlockItemData setTitle(String title) {
        this.title = title;
        return this;
    }

    public DynamicAppsBlockItemData setWatchedTime(int watchedTime) {
        this.watchedTime = watchedTime;
        return this;
    }

    public DynamicAppsBlockItemData setWatchedTotalTime(int watchedTotalTime) {
        this.watchedTotalTime = watchedTotalTime;
        return this;
    }

    /**
     * Empty constructor for Gson and for chained setters. Numeric fields start at 0 and object
     * fields start null.
     */
    public DynamicAppsBlockItemData() {

    }

    public String getDetailType() {
        return detailType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAssetId() {
        return assetId;
    }

    public Boolean getAlreadyWatched() {
        return alreadyWatched;
    }

    public int getWatchedTime() {
        return watchedTime;
    }

    public int getWatchedTotalTime() {
        return watchedTotalTime;
    }

    public StaticAppsVodDetails getEpisodeDetails() {
        return episodeDetails;
    }

    /**
     * Used by CREATOR; fields are read in the same order writeToParcel wrote them.
     */
    public DynamicAppsBlockItemData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DynamicAppsBlockItemData> CREATOR = new Creator<DynamicAppsBlockItemData>() {
        @Override
        public DynamicAppsBlockItemData createFromParcel(Parcel in) {
            return new DynamicAppsBlockItemData(in);
        }

        @Override
        public DynamicAppsBlockItemData[] newArray(int size) {
            return new DynamicAppsBlockItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order here is detailType, id, thumbnailUrl, title, assetId, alreadyWatched, watchedTime,
        // watchedTotalTime, episodeDetails. Changing one side alone misaligns every field after
        // the change.
        dest.writeString(detailType);
        dest.writeString(id);
        dest.writeString(thumbnailUrl);
        dest.writeString(title);
        dest.writeString(assetId);

        // writeValue keeps a null watched flag distinct from false.
        dest.writeValue(alreadyWatched);
        // writeInt writes raw ints, which readInt restores with no null case, e.g. 120 comes back
        // as 120.
        dest.writeInt(watchedTime);
        dest.writeInt(watchedTotalTime);

        // A type tag is written first, so null episode details round-trip as null.
        dest.writeValue(episodeDetails);
    }

    private void readFromParcel(Parcel parcel) {
        detailType = parcel.readString();
        id = parcel.readString();
        thumbnailUrl = parcel.readString();
        title = parcel.readString();
        assetId = parcel.readString();

        alreadyWatched = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        watchedTime = parcel.readInt();
        watchedTotalTime = parcel.readInt();

        // Needs StaticAppsVodDetails' class loader to rebuild the object. The cast expects that
        // type in this slot.
        episodeDetails = (StaticAppsVodDetails) parcel.readValue(StaticAppsVodDetails.class.getClassLoader());

    }

    public int getId() {
        // Parses the stored string on each call, e.g. "42" gives 42. A null, empty or non-numeric
        // id throws NumberFormatException.
        return Integer.parseInt(id);
    }

    public void setId(int id) {
        // Stores the decimal text of the number, e.g. 7 becomes "7", and that text is what the
        // parcel and getId later read.
        this.id = Integer.toString(id);
    }
}
