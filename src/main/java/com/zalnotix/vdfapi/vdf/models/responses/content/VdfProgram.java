/*
 * Binds a program entry from a JSON response to plain fields: each field takes the JSON key named
 * in its annotation and unknown keys are dropped. Lombok adds constructors, equality, toString and
 * chained accessors named without the leading m, so mTitle is read through getTitle() and written
 * through setTitle(). The nested Series and Metadata classes follow the same pattern for a
 * program's series details and a refresh time.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Equality and hash code compare only the fields declared here, not state inherited from
 * BaseResponseModel, since callSuper is left at its default.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@Accessors(chain = true, prefix = "m")
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfProgram extends BaseResponseModel implements Serializable {

    @JsonProperty("id")
    public String mId;
    @JsonProperty("guid")
    public String mGuid;
    @JsonProperty("title")
    public String mTitle;
    @JsonProperty("description")
    public String mDescription;
    @JsonProperty("image")
    public String mImage;
    @JsonProperty("startTime")
    public Date mStartTime;
    @JsonProperty("endTime")
    public Date mEndTime;
    @JsonProperty("duration")
    public int mDuration;
    @JsonProperty("isLive")
    public boolean mIsLive;

    /**
     * Written out because Kotlin's Lombok support names the prefixed boolean's accessors otherwise;
     * these are the names Lombok gives Java callers.
     */
    public boolean isLive() {
        return mIsLive;
    }

    /**
     * Because this method exists, Lombok generates no setter for mIsLive, so unlike the other
     * setters this one returns void and ends a setter chain.
     */
    public void setLive(final boolean live) {
        mIsLive = live;
    }
    /**
     * Stays 0 when the response omits bookmarkPercentage, as Jackson leaves absent fields at the
     * values the no-args constructor gave them.
     */
    @JsonProperty("bookmarkPercentage")
    public int mBookmarkPercentage = 0;
    @JsonProperty("bookmarkType")
    public String mBookmarkType;
    @JsonProperty("bookmarkCallback")
    public VdfCallBack mBookmarkCallback;
    @JsonProperty("channel")
    public VdfChannel mChannel;
    @JsonProperty("series")
    public Series mSeries;
    @JsonProperty("actions")
    public List<VdfActions> mActions;
    @JsonProperty("disclaimer")
    public String mDisclaimer;
    @JsonProperty("isOtt")
    public boolean mIsOtt;
    @JsonProperty("isCatchup")
    public boolean mIsCatchup;
    @JsonProperty("isPlayable")
    public boolean mIsPlayable;
    @JsonProperty("refreshURL")
    public String mRefreshURL;
    @JsonProperty("badges")
    public List<String> mBadges;
    @JsonProperty("recordId")
    public String mRecordId;
    @JsonProperty("hasRecord")
    public boolean mHasRecord;

    @NoArgsConstructor
    @AllArgsConstructor
    @ToString
    @EqualsAndHashCode
    @Getter
    @Setter
    @Accessors(chain = true, prefix = "m")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Series extends BaseResponseModel implements Serializable {
        /**
         * The JSON key is seriesId, yet Lombok strips only the m, so Java callers use getId() and
         * setId().
         */
        @JsonProperty("seriesId")
        public String mId;
        @JsonProperty("seriesURL")
        public String mSeriesUrl;
        @JsonProperty("season")
        public int mSeason;
        @JsonProperty("episode")
        public int mEpisode;
        @JsonProperty("episodesCount")
        public int mEpisodeCount;
        @JsonProperty("episodesCountLabel")
        public String mEpisodeCountLabel;
        @JsonProperty("episodeTitle")
        public String mEpisodeTitle;
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @Accessors(chain = true, prefix = "m")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Metadata extends BaseResponseModel {
        @JsonProperty("refreshTime")
        public long mRefreshTime;

    }


}
