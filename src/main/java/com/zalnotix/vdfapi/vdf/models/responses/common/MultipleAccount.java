/*
 * Models an account entry from a JSON response as an id and a name, mapped by Jackson onto fields
 * whose names differ from the JSON keys. A nested Metadata type carries a single token string.
 * Both types compare equal on their own fields only.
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
public final class MultipleAccount extends BaseResponseModel implements Serializable {
    /**
     * Bound to the JSON key "id", so renaming this field keeps the JSON mapping but changes the
     * Lombok accessor, which is the field name without the m prefix.
     */
    @Getter
    @JsonProperty("id")
    public String mAccountId;

    @Getter
    @JsonProperty("name")
    public String mAccountName;

    public boolean canEqual(Object o) {
        return o instanceof MultipleAccount;
    }

    @Data
    @Accessors(prefix = "m", chain = true)
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @EqualsAndHashCode(callSuper = false)
    @ToString
    public static final class Metadata extends BaseResponseModel {
        /**
         * Read from the key "token" of the metadata object.
         */
        @Getter
        @JsonProperty("token")
        public String mToken;

        public boolean canEqual(Object o) {
            return o instanceof Metadata;
        }
    }
}
