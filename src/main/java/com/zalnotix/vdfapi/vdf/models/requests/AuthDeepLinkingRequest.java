/*
 * Request body for deep-link authentication, serialized by Jackson under the keys token,
 * finalToken and deviceName. The constructor replaces each absent value with an empty string, so a
 * freshly built instance carries all three keys even though null fields would be left out.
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
public final class AuthDeepLinkingRequest {

    @JsonProperty("token")
    public String mToken;

    @JsonProperty("finalToken")
    public String mFinalToken;

    @JsonProperty("deviceName")
    public String mDeviceName;

    public AuthDeepLinkingRequest(@NonNull Optional<String> token, @NonNull Optional<String> finalToken, @NonNull Optional<String> deviceName){
        mToken = token.isDefined() ? token.get() : "";
        mFinalToken = finalToken.isDefined() ? finalToken.get() : "";
        mDeviceName = deviceName.isDefined() ? deviceName.get() : "";
    }
}
