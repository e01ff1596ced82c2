/*
 * Models one key/value parameter of a play stream response, mapped to and from JSON. When it is
 * serialized, a null key or value is left out of the output instead of being written as null.
 */
package com.zalnotix.vdfapi.vdf.models.responses.streaming;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * Play parameter
 *
 */
@Data
@Accessors(chain = true, prefix = "m")
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class PlayParameter {

    /**
     * Parameter key
     */
    @JsonProperty("key")
    public String mKey;

    /**
     * Parameter value
     */
    @JsonProperty("value")
    public String mValue;

    /**
     * Constructor.
     *
     * @param key   Parameter key
     * @param value Parameter value
     */
    public PlayParameter(@NonNull final Optional<String> key,
                         @NonNull final Optional<String> value) {

        // Lombok's NonNull inserts a check that throws NullPointerException for a null Optional
        // before this line runs. An undefined key becomes the empty string, so this constructor
        // never leaves mKey null.
        mKey = key.isDefined() ? key.get() : "";
        // Same rule for the value: an undefined Optional yields "" rather than null, so both
        // fields are still written under NON_NULL inclusion.
        mValue = value.isDefined() ? value.get() : "";
    }
}
