/*
 * Maps a series JSON object to its id, title, description, image and a list of seasons, each
 * holding its own episodes. Lombok generates the accessors with the m prefix stripped and setters
 * chained.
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
public final class VdfSeries extends BaseResponseModel implements Serializable {
    @JsonProperty("id")
    public String mId;
    @JsonProperty("title")
    public String mTitle;
    @JsonProperty("description")
    public String mDescription;
    @JsonProperty("image")
    public String mImage;
    /**
     * Stays an empty list when seasons is absent from the JSON.
     */
    @JsonProperty("seasons")
    public List<VdfSeason> mSeasons = new ArrayList<>();

}
