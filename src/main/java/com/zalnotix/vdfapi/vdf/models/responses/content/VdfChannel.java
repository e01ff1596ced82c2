/*
 * Models a channel entry read from JSON. It holds identity and display strings, an int position
 * and popularity, four availability flags and an int layout status. These are primitive fields, so
 * a missing key leaves an int at 0 and a boolean at false rather than null. compareTo orders by
 * position alone, while equals and hashCode cover all eleven fields, so sorting and equality
 * answer different questions.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Represents the basic channel entry, used in lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfChannel extends BaseResponseModel implements Serializable, Comparable<VdfChannel> {
    /**
     * unique id of the channel in string format
     */
    @JsonProperty("id")
    public String mId;
    /**
     * Category string to which this channel belongs to.
     */
    @JsonProperty("category")
    public String mCategory;
    /**
     * Url to the logo icon
     */
    @JsonProperty("logo")
    public String mLogo;
    /**
     * Numerical value for sorting in ascending order
     */
    @JsonProperty("position")
    public int mPosition;
    /**
     * Popularity of the channel
     */
    @JsonProperty("popularity")
    public int mPopularity;
    /**
     * Visible name of the channel
     */
    @JsonProperty("name")
    public String mName;
    /**
     * Boolean that represents if the channel is distributed over internet
     */
    @JsonProperty("isOtt")
    public boolean mIsOtt;
    /**
     * Boolean that represents if there is catch up available for a channel
     */
    @JsonProperty("isCatchup")
    public boolean mIsCatchup;
    /**
     * Boolean that represents if the channel is provisioned
     */
    @JsonProperty("isProvisioned")
    public boolean mIsProvisioned;
    /**
     * Boolean that represents if the channel is Subscribed to the user
     */
    @JsonProperty("isSubscribed")
    public boolean mIsSubscribed;
    /**
     * Layout status of the channel
     */
    @JsonProperty("channelLayoutStatus")
    public int mLayoutStatus;

    public VdfChannel() {
    }

    /**
     * Takes the values in declaration order. Position and popularity are adjacent ints, as are the
     * four booleans, so passing two of them in swapped order still compiles.
     */
    public VdfChannel(String id, String category, String logo, int position, int popularity, String name, boolean isOtt, boolean isCatchup, boolean isProvisioned, boolean isSubscribed, int layoutStatus) {
        mId = id;
        mCategory = category;
        mLogo = logo;
        mPosition = position;
        mPopularity = popularity;
        mName = name;
        mIsOtt = isOtt;
        mIsCatchup = isCatchup;
        mIsProvisioned = isProvisioned;
        mIsSubscribed = isSubscribed;
        mLayoutStatus = layoutStatus;
    }

    /**
     * Returns true for any VdfChannel. equals asks the other object, so both sides must accept
     * each other.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfChannel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VdfChannel)) {
            return false;
        }
        VdfChannel other = (VdfChannel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Strings are compared null-safely: two nulls match, and a null against a value does not.
        String id = getId();
        String otherId = other.getId();
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        String category = getCategory();
        String otherCategory = other.getCategory();
        if (category == null ? otherCategory != null : !category.equals(otherCategory)) {
            return false;
        }
        String logo = getLogo();
        String otherLogo = other.getLogo();
        if (logo == null ? otherLogo != null : !logo.equals(otherLogo)) {
            return false;
        }
        // Ints and booleans are compared with != directly, with no null case to handle.
        if (getPosition() != other.getPosition()) {
            return false;
        }
        if (getPopularity() != other.getPopularity()) {
            return false;
        }
        String name = getName();
        String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        if (isOtt() != other.isOtt()) {
            return false;
        }
        if (isCatchup() != other.isCatchup()) {
            return false;
        }
        if (isProvisioned() != other.isProvisioned()) {
            return false;
        }
        if (isSubscribed() != other.isSubscribed()) {
            return false;
        }
        return getLayoutStatus() == other.getLayoutStatus();
    }

    /**
     * Ints are added unchanged. If the three string fields leave result r, then position 5 gives
     * r*59+5, and popularity 0 then gives (r*59+5)*59.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String id = getId();
        result = result * 59 + (id == null ? 43 : id.hashCode());
        String category = getCategory();
        result = result * 59 + (category == null ? 43 : category.hashCode());
        String logo = getLogo();
        result = result * 59 + (logo == null ? 43 : logo.hashCode());
        result = result * 59 + getPosition();
        result = result * 59 + getPopularity();
        String name = getName();
        result = result * 59 + (name == null ? 43 : name.hashCode());
        // Flags add 79 when true and 97 when false.
        result = result * 59 + (isOtt() ? 79 : 97);
        result = result * 59 + (isCatchup() ? 79 : 97);
        result = result * 59 + (isProvisioned() ? 79 : 97);
        result = result * 59 + (isSubscribed() ? 79 : 97);
        result = result * 59 + getLayoutStatus();
        return result;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public VdfChannel setCatchup(boolean isCatchup) {
        mIsCatchup = isCatchup;
        return this;
    }

    public VdfChannel setCategory(String category) {
        mCategory = category;
        return this;
    }

    public VdfChannel setId(String id) {
        mId = id;
        return this;
    }

    public VdfChannel setLayoutStatus(int layoutStatus) {
        mLayoutStatus = layoutStatus;
        return this;
    }

    public VdfChannel setLogo(String logo) {
        mLogo = logo;
        return this;
    }

    public VdfChannel setName(String name) {
        mName = name;
        return this;
    }

    public VdfChannel setOtt(boolean isOtt) {
        mIsOtt = isOtt;
        return this;
    }

    public VdfChannel setPopularity(int popularity) {
        mPopularity = popularity;
        return this;
    }

    public VdfChannel setPosition(int position) {
        mPosition = position;
        return this;
    }

    public VdfChannel setProvisioned(boolean isProvisioned) {
        mIsProvisioned = isProvisioned;
        return this;
    }

    public VdfChannel setSubscribed(boolean isSubscribed) {
        mIsSubscribed = isSubscribed;
        return this;
    }

    @Override
    public String toString() {
        return "VdfChannel(mId=" + getId() + ", mCategory=" + getCategory() + ", mLogo=" + getLogo() + ", mPosition="
                + getPosition() + ", mPopularity=" + getPopularity() + ", mName=" + getName() + ", mIsOtt=" + isOtt()
                + ", mIsCatchup=" + isCatchup() + ", mIsProvisioned=" + isProvisioned() + ", mIsSubscribed="
                + isSubscribed() + ", mLayoutStatus=" + getLayoutStatus() + ")";
    }

    public String getId() {
        return mId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getLogo() {
        return mLogo;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getPopularity() {
        return mPopularity;
    }

    public String getName() {
        return mName;
    }

    public boolean isOtt() {
        return mIsOtt;
    }

    public boolean isCatchup() {
        return mIsCatchup;
    }

    public boolean isProvisioned() {
        return mIsProvisioned;
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    public int getLayoutStatus() {
        return mLayoutStatus;
    }

    /**
     * Sorts ascending by position: positions 3 against 7 give -1, and 7 against 3 give +1. Two
     * different channels that are both at 4 give 0, so Collections.sort keeps their existing
     * relative order, and a TreeSet or TreeMap built on this ordering keeps only one of them. A
     * null argument gets past the identity check and then throws NullPointerException when its
     * position is read.
     */
    @Override
    public int compareTo(VdfChannel another) {
        // Identity shortcut: an object compared with itself is equal without reading any field.
        if (this == another) {
            return 0;
        }
        if (mPosition < another.getPosition()) {
            return -1;
        }
        if (mPosition > another.mPosition) {
            return +1;
        }
        return 0;
    }
}
