/*
 * Pairs a season number, held as a nullable Long, with an episode kept as a String, both read from
 * JSON with unknown keys skipped. Equality and hashing cover exactly these two fields.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfEpisode extends BaseResponseModel implements Serializable {
    @JsonProperty("season")
    public Long mSeason;
    @JsonProperty("episode")
    public String mEpisode;

    /**
     * Jackson builds instances through this constructor and then fills the annotated fields, so
     * either field stays null when its key is absent.
     */
    public VdfEpisode() {
    }

    public VdfEpisode(Long season, String episode) {
        mSeason = season;
        mEpisode = episode;
    }

    /**
     * Returns true for any VdfEpisode. equals asks the other object so that both sides must agree.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfEpisode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VdfEpisode)) {
            return false;
        }
        VdfEpisode other = (VdfEpisode) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Long season = getSeason();
        Long otherSeason = other.getSeason();
        // Seasons are compared with Long.equals, by value, and null matches only null.
        if (season == null ? otherSeason != null : !season.equals(otherSeason)) {
            return false;
        }
        String episode = getEpisode();
        String otherEpisode = other.getEpisode();
        if (episode == null ? otherEpisode != null : !episode.equals(otherEpisode)) {
            return false;
        }
        return true;
    }

    /**
     * With both fields null: 1*59+43=102, then 102*59+43=6061. For season 2 with a null episode:
     * 1*59+2=61, then 61*59+43=3642.
     */
    @Override
    public int hashCode() {
        int result = 1;
        Long season = getSeason();
        result = result * 59 + (season == null ? 43 : season.hashCode());
        String episode = getEpisode();
        result = result * 59 + (episode == null ? 43 : episode.hashCode());
        return result;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public VdfEpisode setEpisode(String episode) {
        mEpisode = episode;
        return this;
    }

    public VdfEpisode setSeason(Long season) {
        mSeason = season;
        return this;
    }

    @Override
    public String toString() {
        return "VdfEpisode(mSeason=" + getSeason() + ", mEpisode=" + getEpisode() + ")";
    }

    /** @return season number*/
    public Long getSeason() {
        return mSeason;
    }

    /** @return episode */
    public String getEpisode() {
        return mEpisode;
    }
}
