/*
 * Maps a JSON object for a program group (logo, order, name, provisioning flag and nested program
 * details) into a mutable Jackson model. Lombok accessors drop the m prefix and setters return
 * this for chaining, and unknown JSON keys are skipped.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Deprecated
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(prefix = "m", chain = true)
public final class VdfPrograms extends BaseResponseModel implements Serializable {

    @JsonProperty("id")
    public String mId;
    @JsonProperty("logo")
    public String mLogo;
    /**
     * Boxed, so order is null rather than 0 when the key is absent.
     */
    @JsonProperty("order")
    public Long mOrder;
    @JsonProperty("name")
    public String mName;
    /**
     * Primitive, so a missing provisioned key leaves it false rather than null.
     */
    @JsonProperty("provisioned")
    public boolean mProvisioned;
    @JsonProperty("programs")
    public List<VdfProgramDetail> mPrograms;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Accessors(prefix = "m", chain = true)
    public static final class Metadata extends BaseResponseModel {
        @JsonProperty("refreshTime")
        public Long mRefreshTime;
    }
}
