/*
 * Holds one highlight record read from JSON by Jackson, with Lombok generating getters, setters,
 * equals, hashCode and toString from the m-prefixed public fields.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and the m prefix is stripped
 * from Lombok accessor names, so setTitle returns this and calls chain.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(chain = true, prefix = "m")
@Data
public final class VdfHomeHighlights extends BaseResponseModel implements Serializable {

    @JsonProperty("id")
    public Long mId;

    @JsonProperty("title")
    public String mTitle;

    @JsonProperty("image")
    public String mImage;

    @JsonProperty("channelId")
    public String mChannelId;

    /**
     * A boxed Long, so a missing or null startTime stays null instead of becoming 0.
     */
    @JsonProperty("startTime")
    public Long mStartTime;

    @JsonProperty("endTime")
    public Long mEndTime;

    @JsonProperty("categoryName")
    public String mCategoryName;

    @JsonProperty("module")
    public String mModule;


    public VdfHomeHighlights(Long mId, String mTitle, String mImage, String mChannelId, Long mStartTime, Long mEndTime, String mCategoryName, String mModule) {
        this.mId = mId;
        this.mTitle = mTitle;
        this.mImage = mImage;
        this.mChannelId = mChannelId;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mCategoryName = mCategoryName;
        this.mModule = mModule;
    }

    /**
     * Jackson builds instances through this no-arg constructor and fills fields by their JSON
     * names, since the all-args one has no creator annotation.
     */
    public VdfHomeHighlights() {
    }
}
