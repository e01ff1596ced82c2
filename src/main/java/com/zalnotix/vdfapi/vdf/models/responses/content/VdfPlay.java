/*
 * Maps a JSON playback response into a url, an ls value and an optional nested scrubber object,
 * each deserialized by Jackson into public m-prefixed fields with Lombok-generated chained
 * accessors.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(chain = true, prefix = "m")
@Data
public final class VdfPlay extends BaseResponseModel implements Serializable {

    @JsonProperty("url")
    public String mUrl;

    @JsonProperty("ls")
    public String mLs;

    /**
     * Read from the nested scrubber JSON object into VisualScrubber, and stays null when that key
     * is absent.
     */
    @JsonProperty("scrubber")
    public VdfPlay.VisualScrubber mScrubber;


    public VdfPlay(String mUrl, String mLs, VisualScrubber mScrubber) {
        this.mUrl = mUrl;
        this.mLs = mLs;
        this.mScrubber = mScrubber;
    }

    public VdfPlay() {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @Accessors(chain = true, prefix = "m")
    @Data
    public static final class VisualScrubber extends com.zalnotix.vdfapi.network.model.BaseResponseModel implements Serializable {

        @JsonProperty("url")
        public String mUrl;

        /**
         * These are primitive ints, so an absent interval, columns or lines key leaves 0, which
         * cannot be told apart from an explicit 0.
         */
        @JsonProperty("interval")
        public int mInterval;

        @JsonProperty("columns")
        public int mColumns;

        @JsonProperty("lines")
        public int mLines;


        public VisualScrubber(String mUrl, int mInterval, int mColumns, int mLines) {
            this.mUrl = mUrl;
            this.mInterval = mInterval;
            this.mColumns = mColumns;
            this.mLines = mLines;
        }

        /**
         * Jackson needs this constructor to create the nested object before it sets the fields.
         */
        public VisualScrubber() {
        }
    }
}
