/*
 * Jackson-bound response model with two string fields, Date and Info, plus equals, hashCode and
 * toString based on the values of both. convertToOptional builds an inner snapshot that wraps each
 * field through the base class's convertToOptionalProperty helper. The snapshot is filled once in
 * its constructor, so later setter calls on the outer object do not reach a snapshot that already
 * exists.
 */
package com.zalnotix.vdfapi.test.models;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON fields are skipped rather than failing deserialization, so extra fields in the
 * reply are harmless.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class CacheGet extends BaseResponseModel {

    @JsonProperty("Date")
    public String mDate;

    @JsonProperty("Info")
    public String mInfo;

    public CacheGet(String mDate, String mInfo) {
        this.mDate = mDate;
        this.mInfo = mInfo;
    }

    /**
     * The no-argument constructor lets Jackson create an instance and then fill the public
     * annotated fields.
     */
    public CacheGet() {
    }

    /**
     * equals calls this on the other object; because the class is final, it holds for every
     * CacheGet.
     */
    public boolean canEqual(Object o) {
        return o instanceof CacheGet;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CacheGet)) {
            return false;
        }
        CacheGet other = (CacheGet) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String date = getDate();
        String otherDate = other.getDate();
        // Null-safe: two null dates match, but null against non-null does not.
        if (date == null ? otherDate != null : !date.equals(otherDate)) {
            return false;
        }
        String info = getInfo();
        String otherInfo = other.getInfo();
        if (info == null ? otherInfo != null : !info.equals(otherInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String date = getDate();
        // With both fields null the result is (43 + 59) * 59 + 43 = 6061; equal objects get equal
        // hashes because both methods use the same two fields.
        int result = (date == null ? 43 : date.hashCode()) + 59;
        String info = getInfo();
        return result * 59 + (info != null ? info.hashCode() : 43);
    }

    /**
     * Setters return this so calls can chain, e.g. new CacheGet().setDate(d).setInfo(i).
     */
    public CacheGet setDate(String mDate) {
        this.mDate = mDate;
        return this;
    }

    public CacheGet setInfo(String mInfo) {
        this.mInfo = mInfo;
        return this;
    }

    @Override
    public String toString() {
        return "CacheGet(mDate=" + getDate() + ", mInfo=" + getInfo() + ")";
    }

    public String getDate() {
        return mDate;
    }

    public String getInfo() {
        return mInfo;
    }

    public OptionalCacheGet convertToOptional() {
        return new OptionalCacheGet();
    }

    /**
     * Inner rather than static, so its constructor can read the outer instance's mDate and mInfo.
     */
    public final class OptionalCacheGet {

        public final Optional<String> mDateOptional;
        public final Optional<String> mInfoOptional;

        public OptionalCacheGet() {
            // The values are read here once, and the final fields keep them even if the outer
            // object changes later.
            mDateOptional = convertToOptionalProperty(mDate);
            mInfoOptional = convertToOptionalProperty(mInfo);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof OptionalCacheGet)) {
                return false;
            }
            // Compares only the wrapped values, never the outer instance, so wrappers built from
            // two different CacheGet objects can be equal.
            OptionalCacheGet other = (OptionalCacheGet) o;
            Optional<String> dateOptional = getDateOptional();
            Optional<String> otherDateOptional = other.getDateOptional();
            if (dateOptional == null ? otherDateOptional != null : !dateOptional.equals(otherDateOptional)) {
                return false;
            }
            Optional<String> infoOptional = getInfoOptional();
            Optional<String> otherInfoOptional = other.getInfoOptional();
            if (infoOptional == null ? otherInfoOptional != null : !infoOptional.equals(otherInfoOptional)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Optional<String> dateOptional = getDateOptional();
            int result = (dateOptional == null ? 43 : dateOptional.hashCode()) + 59;
            Optional<String> infoOptional = getInfoOptional();
            return result * 59 + (infoOptional != null ? infoOptional.hashCode() : 43);
        }

        @Override
        public String toString() {
            return "CacheGet.OptionalCacheGet(mDateOptional=" + getDateOptional() + ", mInfoOptional="
                    + getInfoOptional() + ")";
        }

        public Optional<String> getDateOptional() {
            return mDateOptional;
        }

        public Optional<String> getInfoOptional() {
            return mInfoOptional;
        }
    }

}
