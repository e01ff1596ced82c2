/*
 * Holds one device record decoded by Jackson from a JSON response, with each field bound to the
 * key named in its annotation and any other keys skipped. A nested Metadata type models a separate
 * object with its own two keys. Lombok generates accessors without the m prefix, setters that
 * return the instance for chaining, and equality over each class's own fields only, leaving out
 * BaseResponseModel state.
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
@EqualsAndHashCode(callSuper = false)
@ToString
public final class VdfDevice extends BaseResponseModel {
    @Getter
    @JsonProperty("id")
    public String mId;

    @Getter
    @JsonProperty("name")
    public String mName;

    /**
     * Primitive, so a response that omits "master" leaves this false rather than null.
     */
    @Getter
    @JsonProperty("master")
    public boolean mMaster;

    @Getter
    @JsonProperty("provisioningDate")
    public long mProvisioningDate;

    @Getter
    @JsonProperty("removable")
    public boolean mRemovable;

    @Getter
    @JsonProperty("type")
    public String mType;

    /**
     * The Lombok-generated equals checks this on the other object before comparing fields.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfDevice;
    }

    @Data
    @Accessors(prefix = "m", chain = true)
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @EqualsAndHashCode(callSuper = false)
    @ToString
    public static final class Metadata extends BaseResponseModel {
        @Getter
        @JsonProperty("requestedBy")
        public String mRequestedBy;

        @Getter
        @JsonProperty("limit")
        public int mLimit;

        public boolean canEqual(Object o) {
            return o instanceof Metadata;
        }
    }
}
