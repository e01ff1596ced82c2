/*
 * Request body holding a single feedback text, serialized by Jackson under the key text; an absent
 * value becomes an empty string rather than null.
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
public final class CustomerFeedbackRequest {
    @JsonProperty("text")
    public String mText;

    public CustomerFeedbackRequest(@NonNull Optional<String> text){
        mText = text.isDefined() ? text.get() :"";
    }
}
