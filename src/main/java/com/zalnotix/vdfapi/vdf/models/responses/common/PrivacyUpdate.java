/*
 * Holds a privacy update decoded from JSON: an integer version with description and terms text,
 * each bound to its JSON key, and extra keys ignored.
 */
package com.zalnotix.vdfapi.vdf.models.responses.common;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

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
@EqualsAndHashCode(callSuper = false)
@ToString
public final class PrivacyUpdate extends BaseResponseModel implements Serializable {
    /**
     * Primitive int, so a response lacking "version" decodes to zero rather than null.
     */
    @Getter
    @JsonProperty("version")
    public int mVersion;

    @Getter
    @JsonProperty("description")
    public String mDescription;

    @Getter
    @JsonProperty("terms")
    public String mTerms;

    /**
     * Used by the Lombok equals, which compares these three fields only.
     */
    public boolean canEqual(Object o) {
        return o instanceof PrivacyUpdate;
    }
}
