/*
 * Request body carrying a privacy consent state and version number, serialized by Jackson under
 * state and version.
 */
package com.zalnotix.vdfapi.vdf.models.requests;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NonNull;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m", chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class PrivacyRequest {
    /**
     * Primitive fields can never be null, so NON_NULL inclusion never omits them from the JSON.
     */
    @JsonProperty("state")
    public boolean mState;

    @JsonProperty("version")
    public int mVersion;

    public PrivacyRequest(@NonNull Optional<Boolean> state, @NonNull Optional<Integer> version){
        mState = state.isDefined() ? state.get() : false;
        mVersion = version.isDefined() ? version.get() : -1;
    }
}
