/*
 * Describes one catch-up program read from JSON: id, title, channel, start and end times kept as
 * numeric strings, text and image fields, a category list, counters and three nullable Boolean
 * playback flags. getProgramStartTime and getProgramEndTime read the times back as Long, and
 * compareTo uses the start time to put the newest items first. equals and hashCode depend on id
 * alone, so items with matching ids act as the same key in sets and maps. writeToParcel and
 * readFromParcel must list fields in the same order for the Parcel constructor to rebuild an item.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PastTvItem implements Parcelable, Comparable<PastTvItem> {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("channelId")
    @Expose
    public String channelId;

    /**
     * Kept as a string of digits; setStartTime writes it from a long and getProgramStartTime
     * parses it back.
     */
    @SerializedName("startTime")
    @Expose
    public String startTime;

    @SerializedName("endTime")
    @Expose
    public String endTime;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("category")
    @Expose
    public List<String> category;

    @SerializedName("popularity")
    @Expose
    public int popularity;

    @SerializedName("lastUpdate")
    @Expose
    public long lastUpdate;

    @SerializedName("duration")
    @Expose
    public int duration;

    @SerializedName("season")
    @Expose
    public String season;

    /**
     * The three Boolean flags start with defaults, so a JSON response that omits them keeps false,
     * true and false. An explicit JSON null still overwrites a flag with null, and the Parcel code
     * keeps that null.
     */
    @SerializedName("isBlackout")
    @Expose
    public Boolean isBlackout = false;

    @SerializedName("trickModeCapability")
    @Expose
    public Boolean trickModeCapability = true;

    @SerializedName("isChromeCastBlackout")
    @Expose
    public Boolean isChromeCastBlackout = false;

    /**
     * The no-argument constructor leaves the field initializer defaults in place, and Gson can use
     * it when building items from JSON.
     */
    public PastTvItem() {

    }

    /**
     * Gets id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id
     *
     * @param id id
     * @return himself
     */
    public PastTvItem setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Gets title
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title
     *
     * @param title title
     * @return himself
     */
    public PastTvItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Gets channelId
     *
     * @return channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * Sets channelId
     *
     * @param channelId channelId
     * @return himself
     */
    public PastTvItem setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Gets description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description
     *
     * @param description description
     * @return himself
     */
    public PastTvItem setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Gets image
     *
     * @return image
     */
    public String getImage() {
        return image;
    }

    /**
     * Sets image
     *
     * @param image image
     * @return himself
     */
    public PastTvItem setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * Gets category
     *
     * @return category
     */
    public List<String> getCategory() {
        return category;
    }

    /**
     * Sets category
     *
     * @param category category
     * @return himself
     */
    public PastTvItem setCategory(List<String> category) {
        this.category = category;
        return this;
    }

    /**
     * Gets popularity
     *
     * @return popularity
     */
    public int getPopularity() {
        return popularity;
    }

    /**
     * Sets popularity
     *
     * @param popularity popularity
     * @return himself
     */
    public PastTvItem setPopularity(int popularity) {
        this.popularity = popularity;
        return this;
    }

    /**
     * Gets lastUpdate
     *
     * @return lastUpdate
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Sets lastUpdate
     *
     * @param lastUpdate lastUpdate
     * @return himself
     */
    public PastTvItem setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    /**
     * Gets duration
     *
     * @return duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Sets duration
     *
     * @param duration duration
     * @return himself
     */
    public PastTvItem setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Gets season
     *
     * @return season
     */
    public String getSeason() {
        return season;
    }

    /**
     * Sets season
     *
     * @param season season
     * @return himself
     */
    public PastTvItem setSeason(String season) {
        this.season = season;
        return this;
    }

    public PastTvItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android looks up this static field by name to rebuild items, including items inside lists
     * read with PastTvItem's class loader.
     */
    public static final Creator<PastTvItem> CREATOR = new Creator<PastTvItem>() {
        @Override
        public PastTvItem createFromParcel(Parcel in) {
            return new PastTvItem(in);
        }

        @Override
        public PastTvItem[] newArray(int size) {
            return new PastTvItem[size];
        }
    };

    /**
     * Gets isBlackout
     *
     * @return isBlackout
     */
    public Boolean getIsBlackout() {
        return isBlackout;
    }

    /**
     * Sets isBlackout
     *
     * @param isBlackout isBlackout
     * @return himself
     */
    public PastTvItem setIsBlackout(Boolean isBlackout) {
        this.isBlackout = isBlackout;
        return this;
    }

    /**
     * Gets trickModeCapability
     *
     * @return trickModeCapability
     */
    public Boolean getTrickModeCapability() {
        return trickModeCapability;
    }

    /**
     * Sets trickModeCapability
     *
     * @param trickModeCapability trickModeCapability
     * @return himself
     */
    public PastTvItem setTrickModeCapability(Boolean trickModeCapability) {
        this.trickModeCapability = trickModeCapability;
        return this;
    }

    /**
     * Gets isChromeCastBlackout
     *
     * @return isChromeCastBlackout
     */
    public Boolean getIsChromeCastBlackout() {
        return isChromeCastBlackout;
    }

    /**
     * Sets isChromeCastBlackout
     *
     * @param isChromeCastBlackout isChromeCastBlackout
     * @return himself
     */
    public PastTvItem setIsChromeCastBlackout(Boolean isChromeCastBlackout) {
        this.isChromeCastBlackout = isChromeCastBlackout;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(channelId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeList(category);
        dest.writeInt(popularity);
        dest.writeLong(lastUpdate);
        dest.writeInt(duration);
        dest.writeString(season);
        // writeValue is used for the Boolean objects so that a null flag survives the round trip;
        // readFromParcel reads them back with readValue in the same order.
        dest.writeValue(isBlackout);
        dest.writeValue(trickModeCapability);
        dest.writeValue(isChromeCastBlackout);
    }

    @Override
    public int compareTo(PastTvItem pastTvItem) {
        // Compares the other item's start to this one's, which reverses natural order so later
        // programs sort first. For starts 100 and 200, the item at 200 compares as smaller and
        // comes ahead. Items without a start time map to -1, so they sort after every item with a
        // non-negative start.
        return (pastTvItem.getProgramStartTime()).compareTo(this.getProgramStartTime());
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // Requires the exact class, not a subclass, so equality stays symmetric; the id comparison
        // after it needs this item's id to be non-null.
        if (PastTvItem.class != object.getClass()) {
            return false;
        }
        final PastTvItem other = (PastTvItem) object;
        if (!this.id.equals(other.getId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Derived from id only, matching equals, so two items with the same id give the same hash.
        return this.id.hashCode() * 666;
    }

    /**
     * Gets programStartTime
     *
     * @return programStartTime
     */
    public Long getProgramStartTime() {
        // A missing start time yields -1 instead of null. Text that is not a decimal long makes
        // Long.parseLong throw NumberFormatException: "1500" gives 1500, but "15:00" throws.
        if (startTime != null) {
            return Long.parseLong(startTime);
        } else {
            return (long) -1;
        }
    }

    /**
     * Sets startTime
     *
     * @param startTime startTime
     */
    public void setStartTime(long startTime) {
        // Stores the long as its decimal text, so 1500000000000 becomes "1500000000000" and
        // getProgramStartTime parses it back unchanged.
        this.startTime = Long.toString(startTime);
    }

    /**
     * Gets programEndTime
     *
     * @return programEndTime
     */
    public Long getProgramEndTime() {
        // Same rule as getProgramStartTime: null maps to -1, and non-numeric text throws.
        if (endTime != null) {
            return Long.parseLong(endTime);
        } else {
            return (long) -1;
        }
    }

    /**
     * Sets endTime
     *
     * @param endTime endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = Long.toString(endTime);
    }

    /**
     * Reads data from parcel
     *
     * @param in parcel
     */
    private void readFromParcel(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; moving or adding a field on
        // one side only would shift every later value.
        id = in.readString();
        title = in.readString();
        channelId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        description = in.readString();
        image = in.readString();
        // A fresh list is created before readList because this field has no initializer and
        // readList only adds to a list it is given. After unparceling, category is therefore never
        // null.
        category = new ArrayList<>();
        in.readList(category, String.class.getClassLoader());
        popularity = in.readInt();
        lastUpdate = in.readLong();
        duration = in.readInt();
        season = in.readString();
        isBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
        trickModeCapability = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isChromeCastBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());

    }

}
