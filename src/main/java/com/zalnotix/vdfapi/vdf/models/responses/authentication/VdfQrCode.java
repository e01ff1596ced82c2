/*
 * Carries a single string read from the JSON key "code", with unknown keys in the response skipped
 * during decoding.
 */
package com.zalnotix.vdfapi.vdf.models.responses.authentication;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m", chain = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
@EqualsAndHashCode(callSuper = false)
public final class VdfQrCode extends BaseResponseModel {
    @Getter
    @JsonProperty("code")
    public String mCode;

    /**
     * Lombok's equals calls this first and then compares only mCode, because inherited state is
     * excluded.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfQrCode;
    }
}
