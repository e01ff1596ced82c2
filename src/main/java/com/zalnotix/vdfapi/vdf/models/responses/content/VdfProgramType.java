/*
 * Jackson-mapped wrapper that pairs a numeric type code with a program object and a series object,
 * each null when its JSON key is absent. Lombok supplies chained accessors and equality over these
 * three fields only.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
@Getter
@Accessors(prefix = "m", chain = true)
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public final class VdfProgramType extends BaseResponseModel implements Serializable {

    @JsonProperty("type")
    public Integer mType;

    @JsonProperty("program")
    public VdfProgram mProgram;

    @JsonProperty("serie")
    public VdfSeries mSerie;

    /**
     * Lombok's equals uses this check, so only another VdfProgramType can compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfProgramType;
    }
}
