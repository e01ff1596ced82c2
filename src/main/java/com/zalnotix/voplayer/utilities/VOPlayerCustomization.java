/*
 * Collects optional integer playback tuning values through a fluent builder and exposes them as a
 * string-keyed map. Each builder field starts at -1, meaning unset. The private constructor copies
 * only the fields that differ from -1 into mSettings, so the map holds just what was configured.
 * Lombok's @Data adds accessors, equality and toString over mSettings.
 */
package com.zalnotix.voplayer.utilities;

import android.util.ArrayMap;

import com.zalnotix.voplayer.utilities.constants.VOPlayerIntConstants;

import lombok.Data;

@Data
public final class VOPlayerCustomization {

    public final ArrayMap<String, Object> mSettings = new ArrayMap<>();

    /**
     * Example: a builder given only withAdaptiveBitrateSensitivity(1) yields one entry,
     * AdaptiveBitrateSensitivity=1, because the other three checks fail. A caller passing -1
     * explicitly gets the same result as never calling that setter, so the key is left out.
     */
    private VOPlayerCustomization(VOPlayerCustomizationBuilder builder) {
        if (builder.mAdaptiveBitrateSensitivity != VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE) {
            mSettings.put("AdaptiveBitrateSensitivity", builder.mAdaptiveBitrateSensitivity);
        }
        if (builder.mLiveLatency != VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE) {
            mSettings.put("LiveLatency", builder.mLiveLatency);
        }
        if (builder.mApiModeForHttpStreamingLiveSeek != VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE) {
            // The key is APIModeForHLSLiveSeek, not the builder field's name; anything reading the
            // map must use these exact strings.
            mSettings.put("APIModeForHLSLiveSeek", builder.mApiModeForHttpStreamingLiveSeek);
        }
        if (builder.mScrubbingMode != VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE) {
            mSettings.put("ScrubbingMode", builder.mScrubbingMode);
        }
    }

    /**
     * The builder is mutable and each setter returns it for chaining. build may be called more
     * than once; each call makes a new instance from the current field values.
     */
    public static class VOPlayerCustomizationBuilder {

        public int mAdaptiveBitrateSensitivity = VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE;
        public int mLiveLatency = VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE;
        public int mApiModeForHttpStreamingLiveSeek = VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE;
        public int mScrubbingMode = VOPlayerIntConstants.INTEGER_INITIALIZER_MINUS_ONE_VALUE;

        public VOPlayerCustomizationBuilder() { /* Empty constructor */ }

        public VOPlayerCustomizationBuilder withAdaptiveBitrateSensitivity(int adaptiveBitrateSensitivity) {
            this.mAdaptiveBitrateSensitivity = adaptiveBitrateSensitivity;
            return this;
        }

        public VOPlayerCustomizationBuilder withLiveLatency(int liveLatency) {
            this.mLiveLatency = liveLatency;
            return this;
        }

        public VOPlayerCustomizationBuilder withApiModeForHttpStreamingLiveSeek(int apiModeForHttpStreamingLiveSeek) {
            this.mApiModeForHttpStreamingLiveSeek = apiModeForHttpStreamingLiveSeek;
            return this;
        }

        public VOPlayerCustomizationBuilder withScrubbingMode(int scrubbingMode) {
            this.mScrubbingMode = scrubbingMode;
            return this;
        }

        public VOPlayerCustomization build() {
            return new VOPlayerCustomization(this);
        }
    }
}
