/*
 * Request body to start playback of an asset, serialized by Jackson as an asset string plus a list
 * of PlayParameter entries. The constructor fills absent values with defaults, so neither key is
 * dropped by NON_NULL inclusion.
 */
package com.zalnotix.vdfapi.vdf.models.requests;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayParameter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NonNull;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m", chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class PlayStreamRequest {

    @JsonProperty("asset")
    public String mAsset;

    @JsonProperty("parameters")
    public List<PlayParameter> mParameters;

    public PlayStreamRequest(@NonNull Optional<String> asset, @NonNull Optional<List<PlayParameter>> parameters){
        mAsset = asset.isDefined() ? asset.get() : "";
        mParameters = parameters.isDefined() ? parameters.get() : new ArrayList<PlayParameter>();
    }
}
