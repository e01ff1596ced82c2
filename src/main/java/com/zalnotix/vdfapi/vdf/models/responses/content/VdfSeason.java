/*
 * Deserializes a season from JSON as a number, a label and its episode programs, with chained
 * Lombok accessors and unknown keys ignored.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(prefix = "m", chain = true)
public final class VdfSeason extends BaseResponseModel implements Serializable {
    /**
     * Primitive int, so a missing number reads as 0.
     */
    @JsonProperty("number")
    public int mNumber;
    @JsonProperty("label")
    public String mLabel;
    /**
     * Stays an empty list when the episodes key is absent.
     */
    @JsonProperty("episodes")
    public List<VdfProgram> mEpisodes = new ArrayList<>();

}
