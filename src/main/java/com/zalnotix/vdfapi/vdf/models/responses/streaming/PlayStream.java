package com.zalnotix.vdfapi.vdf.models.responses.streaming;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Play stream.
 *
 */
@Data
@Accessors(chain = true, prefix = "m")
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public final class PlayStream extends BaseResponseModel {

    /**
     * Play stream code
     */
    @JsonProperty("code")
    public String mPlayStreamCode;

    /**
     * Play stream detailed message
     */
    @JsonProperty("detailedmessage")
    public String mPlayStreamDetailedMessage;

    /**
     * Play stream message
     */
    @JsonProperty("message")
    public String mPlayStreamMessage;

    /**
     * Play stream custom parameters (key value)
     */
    @JsonProperty("parameters")
    public List<PlayParameter> mPlayStreamParameters;

    /**
     * Play stream successful or not
     */
    @JsonProperty("successful")
    public boolean mPlayStreamSuccessful;

    /**
     * Stream value
     */
    @JsonProperty("value")
    public String mPlayStreamValue;
}
