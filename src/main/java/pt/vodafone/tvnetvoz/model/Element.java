/*
 * Models a lighter listing entry with id, image, titles, channel and start and end times, filled
 * by Gson through the @SerializedName keys or by chainable setters. Unlike EPGProgram, it keeps
 * the times as plain strings with no parsing and orders entries by comparing those strings. Two
 * entries are equal only when both id and start time match. Parcelling moves the ten fields in one
 * fixed order that writeToParcel and readFromParcel share.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Element implements Parcelable, Comparable<Element>{

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("title")
    @Expose
    public String title;

    /**
     * Stored and returned as text; no member here parses it.
     */
    @SerializedName("startTime")
    @Expose
    public String startTime;

    @SerializedName("endTime")
    @Expose
    public String endTime;

    @SerializedName("episodeTitle")
    @Expose
    public String episodeTitle;

    @SerializedName("channelId")
    @Expose
    public String channelId;

    /**
     * These defaults hold when the JSON omits the key, and a parcel replaces them with the written
     * values.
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

    public Element() {
    }


    public String getId() {
        return id;
    }

    public Element setId(String id) {
        this.id = id;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Element setImage(String image) {
        this.image = image;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public Element setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public Element setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public Element setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public Element setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
        return this;
    }

    /**
     * Reached through CREATOR; the fields come back in the order that readFromParcel expects.
     */
    public Element(Parcel in) {
        readFromParcel(in);
    }

    public Boolean getIsBlackout() {
        return this.isBlackout;
    }

    public Element setIsBlackout(Boolean blackout) {
        this.isBlackout = blackout;
        return this;
    }

    public Boolean getTrickModeCapability() {
        return this.trickModeCapability;
    }

    public Element setTrickModeCapability(Boolean trickModeCapability) {
        this.trickModeCapability = trickModeCapability;
        return this;
    }

    public Boolean getIsChromeCastBlackout() {
        return this.isChromeCastBlackout;
    }

    public Element setIsChromeCastBlackout(Boolean isChromeCastBlackout) {
        this.isChromeCastBlackout = isChromeCastBlackout;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel, since a parcel stores no field names. The Boolean
        // objects use writeValue so that a null survives the trip.
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(episodeTitle);
        dest.writeString(channelId);
        dest.writeValue(isBlackout);
        dest.writeValue(trickModeCapability);
        dest.writeValue(isChromeCastBlackout);
    }

    public static final Creator<Element> CREATOR = new Creator<Element>() {
        @Override
        public Element[] newArray(int size) {
            return new Element[size];
        }

        @Override
        public Element createFromParcel(Parcel in) {
            return new Element(in);
        }
    };

    @Override
    public int compareTo(Element entry) {
        // A null start on either side returns 0, so such an element ties with anything in
        // ordering.
        if (entry.getStartTime() == null || startTime == null) {
            return 0;
        }
        // Compares the two start strings as text, character by character, not as numeric values.
        return startTime.compareTo(entry.getStartTime());
    }

    @Override
    public boolean equals(Object obj) {
        //Elements are equal if their id and startTime are the same
        if (obj == null) {
            return false;
        }

        Class<?> objClass = obj.getClass();
        Class<?> elementClass = Element.class;
        // Requires an exact class match, so subclass instances are never equal to an Element.
        if (objClass != elementClass) {
            return false;
        }
        Element p = (Element) obj;
        // Both id and startTime must match; the same id at a different start is a different
        // element.
        return this.id.equals(p.getId()) && this.startTime.equals(p.getStartTime());
    }

    /**
     * Uses id only. Equal elements always share an id, so the hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return 666 * id.hashCode();
    }

    /**
     * Reads the fields back in writeToParcel's order; the Boolean objects need the class loader to
     * be cast back from readValue.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        image = in.readString();
        title = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        episodeTitle = in.readString();
        channelId = in.readString();
        isBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
        trickModeCapability = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isChromeCastBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
