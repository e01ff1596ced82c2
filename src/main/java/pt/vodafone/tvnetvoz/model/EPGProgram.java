/*
 * Holds one programme-guide entry. Gson fills it from JSON through the @SerializedName keys, or
 * code fills it through chainable setters that return the same instance. Instances cross Android
 * component boundaries as Parcelables, where writeToParcel and readFromParcel must walk the fields
 * in one shared fixed order. Start and end times are kept as the raw strings from the data and
 * parsed to Long on each read, giving -1 when absent. Equality and hashing rest on programId
 * alone, while sorting rests on start time, latest first.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EPGProgram  implements Parcelable, Comparable<EPGProgram>, IProgram {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("image")
    @Expose
    public String imageURL;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("serieId")
    @Expose
    public String serieId;

    @SerializedName("programId")
    @Expose
    public String programId;

    @SerializedName("recordingId")
    @Expose
    public String recordingId;

    @SerializedName("episodeRecordingId")
    @Expose
    public String episodeRecordingId;

    /**
     * Kept as a string of digits: getStartTime parses it, setStartTime formats a Long back into
     * it, and the parcel carries the raw string untouched.
     */
    @SerializedName("startTime")
    @Expose
    public String startTime;

    @SerializedName("endTime")
    @Expose
    public String endTime;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("channelId")
    @Expose
    public String channelId;

    /**
     * Stays null when the JSON has no episodes key. hasEpisodes checks for both null and empty,
     * and after unparcelling this field is always a list, possibly empty.
     */
    @SerializedName("episodes")
    @Expose
    public List<Episode> episodes = null;

    @SerializedName("parentTitle")
    @Expose
    public String parentTitle;

    @SerializedName("childrenTitle")
    @Expose
    public String childrenTitle;


    /**
     * Holds the JSON flag exactly as sent, whereas isSerie() ignores it and looks only at serieId.
     */
    @SerializedName("serie")
    @Expose
    public Boolean isSerie;

    @SerializedName("popularity")
    @Expose
    public int popularity;

    @SerializedName("category")
    @Expose
    public List<String> category = null;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("season")
    @Expose
    public String season;

    @SerializedName("lastUpdate")
    @Expose
    public long bookmarkLastUpdate;

    @SerializedName("duration")
    @Expose
    public int duration;

    /**
     * These defaults apply when the JSON lacks the key, because Gson builds the object with the
     * no-arg constructor before filling the fields it finds. Reading from a parcel overwrites them
     * with whatever was written, null included.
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

    public Boolean marked = false;

    public EPGProgram() {

    }

    /**
     * Each setter returns this so that construction can be chained, as in new
     * EPGProgram().setId(a).setTitle(b).
     */
    public EPGProgram setId(String id) {
        this.id = id;
        return this;
    }

    public EPGProgram setImageURL(String imageURL) {
        this.imageURL = imageURL;
        return this;
    }

    public EPGProgram setTitle(String title) {
        this.title = title;
        return this;
    }

    public EPGProgram setSerieId(String serieId) {
        this.serieId = serieId;
        return this;
    }

    public EPGProgram setProgramId(String programId) {
        this.programId = programId;
        return this;
    }

    public EPGProgram setRecordingId(String recordingId) {
        this.recordingId = recordingId;
        return this;
    }

    public EPGProgram setEpisodeRecordingId(String episodeRecordingId) {
        this.episodeRecordingId = episodeRecordingId;
        return this;
    }

    public EPGProgram setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public EPGProgram setType(String type) {
        this.type = type;
        return this;
    }

    public EPGProgram setStatus(String status) {
        this.status = status;
        return this;
    }

    public EPGProgram setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
        return this;
    }

    public EPGProgram setIsSerie(Boolean isSerie) {
        this.isSerie = isSerie;
        return this;
    }

    public EPGProgram setCategory(List<String> category) {
        this.category = category;
        return this;
    }

    public EPGProgram setPopularity(int popularity) {
        this.popularity = popularity;
        return this;
    }

    public EPGProgram setDescription(String description) {
        this.description = description;
        return this;
    }

    public EPGProgram setSeason(String season) {
        this.season = season;
        return this;
    }

    public EPGProgram setChildrenTitle(String childrenTitle) {
        this.childrenTitle = childrenTitle;
        return this;
    }

    public EPGProgram setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
        return this;
    }

    public EPGProgram setMarked(Boolean marked) {
        this.marked = marked;
        return this;
    }

    public EPGProgram setBookmarkLastUpdate(long bookmarkLastUpdate) {
        this.bookmarkLastUpdate = bookmarkLastUpdate;
        return this;
    }

    public EPGProgram setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public EPGProgram setIsBlackout(Boolean isBlackout) {
        this.isBlackout = isBlackout;
        return this;
    }

    public EPGProgram setTrickModeCapability(Boolean trickModeCapability) {
        this.trickModeCapability = trickModeCapability;
        return this;
    }

    public EPGProgram setIsChromeCastBlackout(Boolean isChromeCastBlackout) {
        this.isChromeCastBlackout = isChromeCastBlackout;
        return this;
    }


    public String getProgramId() {
        return programId;
    }

    public String getSerieId() {
        return serieId;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getEpisodeRecordingId() {
        return episodeRecordingId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getChildrenTitle() {
        return childrenTitle;
    }


    public Boolean getIsSerie() {
        return isSerie;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Reached through CREATOR. The fields come from the parcel in the order that readFromParcel
     * expects.
     */
    public EPGProgram(Parcel in) {
        readFromParcel(in);
    }

    public Boolean getMarked() {
        return marked;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public List<String> getCategory() {
        return category;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getDescription() {
        return description;
    }

    public String getSeason() {
        return season;
    }

    public long getBookmarkLastUpdate() {
        return bookmarkLastUpdate;
    }

    public int getDuration() {
        return duration;
    }

    public Boolean getIsBlackout() {
        return isBlackout;
    }

    public Boolean getTrickModeCapability() {
        return trickModeCapability;
    }

    public Boolean getIsChromeCastBlackout() {
        return isChromeCastBlackout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel exactly, because a Parcel stores no field names;
        // moving or inserting one write shifts every later read. Boolean objects go through
        // writeValue so that a null value survives the trip.
        dest.writeString(programId);
        dest.writeString(serieId);
        dest.writeString(recordingId);
        dest.writeString(episodeRecordingId);
        dest.writeString(channelId);
        dest.writeString(startTime);
        dest.writeString(parentTitle);
        dest.writeString(childrenTitle);
        dest.writeValue(isSerie);
        dest.writeString(imageURL);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(endTime);
        // Written entry by entry; each Episode is Parcelable, so it is written through its own
        // writeToParcel.
        dest.writeList(episodes);
        dest.writeString(title);
        dest.writeString(id);
        dest.writeList(category);
        dest.writeInt(popularity);
        dest.writeString(description);
        dest.writeString(season);
        dest.writeLong(bookmarkLastUpdate);
        dest.writeInt(duration);
        dest.writeValue(isBlackout);
        dest.writeValue(trickModeCapability);
        dest.writeValue(isChromeCastBlackout);
    }

    /**
     * Android calls createFromParcel to rebuild an EPGProgram from a Parcel, and calls newArray
     * when it needs a typed array.
     */
    public static final Creator<EPGProgram> CREATOR = new Creator<EPGProgram>() {
        @Override
        public EPGProgram createFromParcel(Parcel in) {
            return new EPGProgram(in);
        }

        @Override
        public EPGProgram[] newArray(int size) {
            return new EPGProgram[size];
        }
    };

    /**
     * Compares the other program's start against this one, so an ascending sort places later
     * programs first. A missing start on either side counts as -1.
     */
    @Override
    public int compareTo(EPGProgram o) {
        // For example, if this starts at 1000 and o starts at 2000, comparing 2000 to 1000 gives a
        // positive result, so this sorts after o. A non-numeric start string throws here, through
        // parseLong.
        return o.getStartTime().compareTo(getStartTime());
    }

    @Override
    public boolean equals(Object obj) {
        //Programs are equal if their programId is the same
        if (obj == null) {
            return false;
        }

        Class<?> objClass = obj.getClass();
        Class<?> programClass = EPGProgram.class;
        // Requires an exact class match, so a subclass instance never equals an EPGProgram, even
        // with the same programId.
        if (objClass != programClass) {
            return false;
        }
        EPGProgram p = (EPGProgram) obj;
        // Only programId counts: two entries with different id, times or titles are still equal
        // when their programId matches.
        return programId.equals(p.getProgramId());
    }

    /**
     * Derived from programId alone, matching equals, so equal programs always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        //To be equal, the id's must be equal, but we work with the programId normally.
        return 666 * programId.hashCode();
    }

    /**
     * Returns id when it is set and otherwise falls back to programId; if both are null, the
     * result is null.
     */
    public String getId() {
        if (id != null) {
            return id;
        }
        return programId;
    }

    /**
     * Derived only from serieId: null or "" gives false, and any other value, even " ", gives
     * true. The isSerie field and getIsSerie are not consulted.
     */
    public Boolean isSerie() {
        return serieId != null && !"".equals(serieId);
    }

    public Boolean hasEpisodes() {
        return episodes != null && !episodes.isEmpty();
    }

    /**
     * Parses the stored string on every call, and Long.parseLong throws NumberFormatException for
     * text that is not a valid long. A null string gives -1, which compareTo then treats as
     * earlier than any real start.
     */
    public Long getStartTime() {
        if (startTime != null) {
            return Long.parseLong(startTime);
        }
        return -1L;
    }

    /**
     * Stores the decimal form, so 1500000000000 becomes "1500000000000", which getStartTime parses
     * back to the same value.
     */
    public void setStartTime(Long startTime) {
        this.startTime = Long.toString(startTime);
    }

    /**
     * Follows the same rule as getStartTime: parsed on every call, and -1 when unset.
     */
    public Long getEndTime() {
        if (endTime != null) {
            return Long.parseLong(endTime);
        }
        return -1L;
    }

    public void setEndTime(Long endTime) {
        this.endTime = Long.toString(endTime);
    }

    /**
     * Reads the fields in writeToParcel's order. Both lists are replaced with new ArrayLists
     * before readList fills them, so here they are never left null, unlike after JSON parsing. The
     * Episode class loader lets the parcel locate Episode's CREATOR for each entry.
     */
    private void readFromParcel(Parcel in) {
        programId = in.readString();
        serieId = in.readString();
        recordingId = in.readString();
        episodeRecordingId = in.readString();
        channelId = in.readString();
        startTime = in.readString();
        parentTitle = in.readString();
        childrenTitle = in.readString();
        isSerie = (Boolean) in.readValue(Boolean.class.getClassLoader());
        imageURL = in.readString();
        status = in.readString();
        type = in.readString();
        endTime = in.readString();
        episodes = new ArrayList<>();
        in.readList(episodes, Episode.class.getClassLoader());
        title = in.readString();
        id = in.readString();
        category = new ArrayList<>();
        in.readList(category, String.class.getClassLoader());
        popularity = in.readInt();
        description = in.readString();
        season = in.readString();
        bookmarkLastUpdate = in.readLong();
        duration = in.readInt();
        isBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
        trickModeCapability = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isChromeCastBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
