/*
 * Carries the update state returned to the player: an application update and a privacy update,
 * either of which stays null when its JSON key is absent. Lombok supplies accessors with the m
 * prefix stripped, setters that return the object for chaining, and no-argument and all-argument
 * constructors. Unknown JSON keys are ignored.
 */
package com.zalnotix.vdfapi.vdf.models.responses.regulation;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Player application update.
 *
 */

@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true, prefix = "m")
public final class VdfUpdate extends BaseResponseModel {

    /**
     * Application update
     */
    @JsonProperty("applicationUpdate")
    public ApplicationUpdate mApplicationUpdate;

    /**
     * Privacy update
     */
    @JsonProperty("privacyUpdate")
    public PrivacyUpdate mPrivacyUpdate;

    /**
     * The mandatory flag is a primitive, so a response without that key reads as false, never
     * null. The url and message stay null when their keys are missing.
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    @Accessors(chain = true, prefix = "m")
    @JsonIgnoreProperties(ignoreUnknown = true)
    public final class ApplicationUpdate extends BaseResponseModel {

        /**
         * Update url
         */
        @JsonProperty("url")
        public String mUrl;

        /**
         * Update message
         */
        @JsonProperty("message")
        public String mMessage;

        /**
         * If the update is mandatory to continue to use the application
         */
        @JsonProperty("mandatory")
        public boolean mMandatory;
    }
}
