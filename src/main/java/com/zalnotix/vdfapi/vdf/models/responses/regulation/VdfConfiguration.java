package com.zalnotix.vdfapi.vdf.models.responses.regulation;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Class that describes some player configuration values.
 *
 */

@Data
@Accessors(chain = true, prefix = "m")
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfConfiguration extends BaseResponseModel {

    /**
     * The configuration key name
     */
    @JsonProperty("key")
    public String mKey;

    /**
     * The configuration key value
     */
    @JsonProperty("value")
    public String mValue;
}
