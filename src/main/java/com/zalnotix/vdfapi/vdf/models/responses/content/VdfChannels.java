/*
 * Older channel model, marked @Deprecated, with fewer fields than VdfChannel. It uses boxed types,
 * so order is a Long and provisioned is a Boolean, and either stays null when the JSON omits it.
 * equals and hashCode treat those nulls null-safely, like the strings, but compareTo unboxes order
 * and so needs a non-null value on both sides.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped, so payloads that carry extra fields still bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated
public final class VdfChannels extends BaseResponseModel implements Serializable, Comparable<VdfChannels> {
    @JsonProperty("id")
    public String mId;
    @JsonProperty("category")
    public String mCategory;
    @JsonProperty("logo")
    public String mLogo;
    /**
     * Boxed, so a missing order key leaves null rather than 0. The JSON key is order.
     */
    @JsonProperty("order")
    public Long mOrder;
    @JsonProperty("name")
    public String mName;
    /**
     * The JSON key is provisioned, without an is prefix. The field is boxed, so it stays null when
     * the key is absent.
     */
    @JsonProperty("provisioned")
    public Boolean mProvisioned;

    public VdfChannels() {
    }

    public VdfChannels(String id, String category, String logo, Long order, String name, Boolean provisioned) {
        mId = id;
        mCategory = category;
        mLogo = logo;
        mOrder = order;
        mName = name;
        mProvisioned = provisioned;
    }

    /**
     * Returns true for any VdfChannels. equals checks it on the other object to keep the
     * comparison symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfChannels;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VdfChannels)) {
            return false;
        }
        VdfChannels other = (VdfChannels) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String id = getId();
        String otherId = other.getId();
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        String category = getCategory();
        String otherCategory = other.getCategory();
        if (category == null ? otherCategory != null : !category.equals(otherCategory)) {
            return false;
        }
        String logo = getLogo();
        String otherLogo = other.getLogo();
        if (logo == null ? otherLogo != null : !logo.equals(otherLogo)) {
            return false;
        }
        // Long.equals compares the numeric values, so two separately boxed orders of 1000 match
        // even though == on the references might not.
        Long order = getOrder();
        Long otherOrder = other.getOrder();
        if (order == null ? otherOrder != null : !order.equals(otherOrder)) {
            return false;
        }
        String name = getName();
        String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        Boolean provisioned = getProvisioned();
        Boolean otherProvisioned = other.getProvisioned();
        if (provisioned == null ? otherProvisioned != null : !provisioned.equals(otherProvisioned)) {
            return false;
        }
        return true;
    }

    /**
     * Boxed fields use their own hashCode, and null adds 43. For example, an order of 7 adds
     * Long.hashCode(7)=7 at its step.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String id = getId();
        result = result * 59 + (id == null ? 43 : id.hashCode());
        String category = getCategory();
        result = result * 59 + (category == null ? 43 : category.hashCode());
        String logo = getLogo();
        result = result * 59 + (logo == null ? 43 : logo.hashCode());
        Long order = getOrder();
        result = result * 59 + (order == null ? 43 : order.hashCode());
        String name = getName();
        result = result * 59 + (name == null ? 43 : name.hashCode());
        Boolean provisioned = getProvisioned();
        result = result * 59 + (provisioned == null ? 43 : provisioned.hashCode());
        return result;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public VdfChannels setCategory(String category) {
        mCategory = category;
        return this;
    }

    public VdfChannels setId(String id) {
        mId = id;
        return this;
    }

    public VdfChannels setLogo(String logo) {
        mLogo = logo;
        return this;
    }

    public VdfChannels setName(String name) {
        mName = name;
        return this;
    }

    public VdfChannels setOrder(Long order) {
        mOrder = order;
        return this;
    }

    public VdfChannels setProvisioned(Boolean provisioned) {
        mProvisioned = provisioned;
        return this;
    }

    @Override
    public String toString() {
        return "VdfChannels(mId=" + getId() + ", mCategory=" + getCategory() + ", mLogo=" + getLogo() + ", mOrder="
                + getOrder() + ", mName=" + getName() + ", mProvisioned=" + getProvisioned() + ")";
    }

    public String getId() {
        return mId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getLogo() {
        return mLogo;
    }

    public Long getOrder() {
        return mOrder;
    }

    public String getName() {
        return mName;
    }

    public Boolean getProvisioned() {
        return mProvisioned;
    }

    /**
     * Sorts ascending by order: 2 against 10 gives -1, and 10 against 2 gives +1. The < and >
     * operators unbox both Longs, so a null order on either side throws NullPointerException. A
     * null argument throws the same way, at getOrder.
     */
    @Override
    public int compareTo(VdfChannels another) {
        if (this == another) {
            return 0;
        }
        if (mOrder < another.getOrder()) {
            return -1;
        }
        if (mOrder > another.mOrder) {
            return +1;
        }
        // Equal order values give 0, whatever the other fields hold.
        return 0;
    }
}
