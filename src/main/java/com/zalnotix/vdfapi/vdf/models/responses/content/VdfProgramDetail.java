/*
 * Jackson-mapped model of a program's detail response: JSON keys bind to m-prefixed public fields
 * through @JsonProperty, and unknown keys are skipped. Each entry in the actions list holds a
 * request, and that request holds a body of strings, so deserialization goes from detail to action
 * to request to body. Lombok builds chained accessors without the m prefix, constructors,
 * toString, and field-based equality that leaves out BaseResponseModel state.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
@Getter
@Accessors(prefix = "m", chain = true)
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public final class VdfProgramDetail extends BaseResponseModel implements Serializable {

    /**
     * Lombok strips the m prefix, so getId() reads this field and setId() writes it, returning the
     * object for chaining.
     */
    @JsonProperty("id")
    public String mId;

    @JsonProperty("startTime")
    public Long mStartTime;

    @JsonProperty("endTime")
    public Long mEndTime;

    @JsonProperty("duration")
    public Long mDuration;

    @JsonProperty("channel")
    public String mChannel;

    @JsonProperty("channelCode")
    public String mChannelCode;

    @JsonProperty("channelLogo")
    public String mChannelLogo;

    @JsonProperty("title")
    public String mTitle;

    @JsonProperty("season")
    public String mSeason;

    @JsonProperty("episode")
    public String mEpisode;

    @JsonProperty("description")
    public String mDescription;

    @JsonProperty("image")
    public String mImage;

    /**
     * This is a primitive, so a response without this key leaves it false rather than null, unlike
     * the Long time fields, which stay null.
     */
    @JsonProperty("playbackAvailable")
    public boolean mPlaybackAvailable;

    @JsonProperty("isLive")
    public boolean mIsLive;

    /**
     * This is null when the key is absent; Jackson builds one VdfProgramAction per array element.
     */
    @JsonProperty("actions")
    public List<VdfProgramAction> mActions;

    /**
     * Lombok's generated equals checks the other object's canEqual, so equality holds only between
     * VdfProgramDetail instances whose fields match.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfProgramDetail;
    }

    /**
     * One action offered for the program: a label and a verb, plus the request to send for it.
     */
    @Setter
    @Getter
    @Accessors(prefix = "m", chain = true)
    @NoArgsConstructor
    @AllArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @ToString
    public final static class VdfProgramAction extends BaseResponseModel implements Serializable {

        @JsonProperty("action")
        public String mAction;

        /**
         * This stays null when the response gives no request for this action.
         */
        @JsonProperty("actionRequest")
        public VdfProgramActionRequest mActionRequest;

        @JsonProperty("verb")
        public String mVerb;

        public boolean canEqual(Object o) {
            return o instanceof VdfProgramAction;
        }

        /**
         * Target of an action: the URL and the body to send to it.
         */
        @Setter
        @Getter
        @Accessors(prefix = "m", chain = true)
        @NoArgsConstructor
        @AllArgsConstructor
        @EqualsAndHashCode(callSuper = false)
        @JsonIgnoreProperties(ignoreUnknown = true)
        @ToString
        public final static class VdfProgramActionRequest extends BaseResponseModel implements Serializable {

            @JsonProperty("url")
            public String mUrl;

            @JsonProperty("body")
            public VdfProgramActionRequestBody mBody;

            public boolean canEqual(Object o) {
                return o instanceof VdfProgramActionRequest;
            }

            /**
             * Body of an action request; each value is kept as a raw string.
             */
            @Setter
            @Getter
            @Accessors(prefix = "m", chain = true)
            @NoArgsConstructor
            @AllArgsConstructor
            @EqualsAndHashCode(callSuper = false)
            @JsonIgnoreProperties(ignoreUnknown = true)
            @ToString
            public final static class VdfProgramActionRequestBody extends BaseResponseModel implements Serializable {

                @JsonProperty("asset")
                public String mAsset;

                @JsonProperty("parameter")
                public String mParameter;

                @JsonProperty("extraParameters")
                public String mExtraParameters;

                public boolean canEqual(Object o) {
                    return o instanceof VdfProgramActionRequestBody;
                }
            }
        }
    }
}
