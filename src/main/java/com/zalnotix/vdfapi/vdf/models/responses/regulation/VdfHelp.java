/*
 * Holds a help payload read from JSON: a topic, an image reference and an ordered list of
 * sections, each with its own title and text. Lombok generates the getters, the chaining setters
 * named without the m prefix, and both constructors. JSON keys that match no field are skipped
 * instead of failing the parse.
 */
package com.zalnotix.vdfapi.vdf.models.responses.regulation;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Player help model.
 *
 */

@Data
@Accessors(chain = true, prefix = "m")
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfHelp extends BaseResponseModel implements Serializable {

    /**
     * Help topic
     */
    @JsonProperty("topic")
    public String mTopic;

    /**
     * Help image
     */
    @JsonProperty("image")
    public String mImage;

    /**
     * Help sections
     */
    @JsonProperty("sections")
    public List<HelpSections> mSections;

    /**
     * Declared static, so a section can be created on its own without a VdfHelp instance. A
     * response with no sections key leaves the list null rather than empty.
     */
    @Data
    @Accessors(chain = true, prefix = "m")
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class HelpSections extends BaseResponseModel implements Serializable {

        /**
         * Section title
         */
        @JsonProperty("title")
        public String mTitle;

        /**
         * Section text
         */
        @JsonProperty("text")
        public String mText;
    }
}
