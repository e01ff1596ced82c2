/*
 * Holds one rail read from JSON: its id, parent link, parent and children callback strings, title,
 * plain flag and a preview list of programs. Lombok supplies prefix-free chained accessors, and
 * unknown keys are ignored.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Accessors(prefix = "m", chain = true)
public final class VdfRail extends BaseResponseModel implements Serializable {
    @JsonProperty("id")
    public String mId;
    @JsonProperty("parentId")
    public String mParentId;
    @JsonProperty("parentCallback")
    public String mParentCallback;
    @JsonProperty("title")
    public String mTitle;
    /**
     * Boxed, so a missing isPlain key leaves null, not false.
     */
    @JsonProperty("isPlain")
    public Boolean mIsPlain;
    @JsonProperty("childrenCallback")
    public String mChildrenCallback;
    /**
     * Starts empty, so a response without a preview key still yields an empty list instead of
     * null.
     */
    @JsonProperty("preview")
    public List<VdfProgram> mPreview = new ArrayList<>();
}
