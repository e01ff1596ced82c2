/*
 * Immutable scrubbing settings made with the nested ScrubbingBuilder. The builder starts from
 * defaults and each chained with-method overrides one value. buildConfiguration then copies every
 * builder field into the final fields of a new instance. Lombok generates toString, equals,
 * hashCode and getters. The "m" accessor prefix is stripped from getter names, so mSpriteColums is
 * read through getSpriteColums.
 */
package com.zalnotix.voplayer.exposure.support.helpers.voplayer.scrubbing;

@lombok.ToString
@lombok.EqualsAndHashCode
@lombok.Getter
@lombok.experimental.Accessors(prefix = "m")
public final class VOPlayerScrubbingConfiguration {

    /**
     * Sprite grid shape and interval; from the builder defaults these are 10 columns, 1 line and
     * an interval of 20000 unless overridden.
     */
    public final int    mSpriteColums,
            mSpriteLines,
            mSpriteInterval;
    /**
     * Every string defaults to empty when its builder setter is not called.
     */
    public final String mScrubbingUrl,
            mScrubbingCallId,
            mScrubbingStart,
            mScrubbingEnd,
            mScrubbingSprite,
            mScrubbingResolution;
    /**
     * Four thread levels and three bandwidth levels; the defaults run 2, 6, 9 and 15 for threads
     * and 2000000, 5000000 and 6000000 for bandwidth.
     */
    public final int    mScrubbingThreadLow,
            mScrubbingThreadMediumLow,
            mScrubbingThreadMedium,
            mScrubbingThreadHigh,
            mScrubbingBandwidthLow,
            mScrubbingBandwidthMedium,
            mScrubbingBandwidthHigh;

    /**
     * Private, so instances come only from ScrubbingBuilder. Values are copied at build time, so
     * changing the builder afterwards does not alter a configuration already built.
     */
    private VOPlayerScrubbingConfiguration(ScrubbingBuilder scrubbingBuilder) {
        this.mSpriteColums         = scrubbingBuilder.mSpriteColumns;
        this.mSpriteLines          = scrubbingBuilder.mSpriteLines;
        this.mSpriteInterval       = scrubbingBuilder.mSpriteInterval;
        this.mScrubbingUrl         = scrubbingBuilder.mScrubbingUrl;
        this.mScrubbingCallId      = scrubbingBuilder.mScrubbingCallId;
        this.mScrubbingStart       = scrubbingBuilder.mScrubbingStart;
        this.mScrubbingEnd         = scrubbingBuilder.mScrubbingEnd;
        this.mScrubbingSprite      = scrubbingBuilder.mScrubbingSprite;
        this.mScrubbingResolution  = scrubbingBuilder.mScrubbingResolution;
        this.mScrubbingThreadLow   = scrubbingBuilder.mScrubbingThreadLow;
        this.mScrubbingThreadMediumLow = scrubbingBuilder.mScrubbingThreadMediumLow;
        this.mScrubbingThreadMedium    = scrubbingBuilder.mScrubbingThreadMedium;
        this.mScrubbingThreadHigh      = scrubbingBuilder.mScrubbingThreadHigh;
        this.mScrubbingBandwidthLow     = scrubbingBuilder.mScrubbingBandwidthLow;
        this.mScrubbingBandwidthMedium  = scrubbingBuilder.mScrubbingBandwidthMedium;
        this.mScrubbingBandwidthHigh    = scrubbingBuilder.mScrubbingBandwidthHigh;
    }

    /**
     * A Builder creator utility class for building up scrubbing configuration instances.
     */
    public static class ScrubbingBuilder {

        /**
         * These defaults apply to any value the caller never sets.
         */
        public int    mSpriteColumns       = 10,
                mSpriteLines         = 1,
                mSpriteInterval      = 20000;
        public String mScrubbingUrl        = "",
                mScrubbingCallId     = "",
                mScrubbingStart      = "",
                mScrubbingEnd        = "",
                mScrubbingSprite     = "",
                mScrubbingResolution = "";
        public int    mScrubbingThreadLow  = 2,
                mScrubbingThreadMediumLow = 6,
                mScrubbingThreadMedium    = 9,
                mScrubbingThreadHigh      = 15,
                mScrubbingBandwidthLow    = 2000000,
                mScrubbingBandwidthMedium = 5000000,
                mScrubbingBandwidthHigh   = 6000000;

        public ScrubbingBuilder() {
        }

        /**
         * Each with-method assigns one field and returns the same builder for chaining. No value
         * is checked, so zero or negative numbers and null strings pass through to the
         * configuration.
         */
        public ScrubbingBuilder withSpriteColumns(int mSpriteColumns) {
            this.mSpriteColumns = mSpriteColumns;
            return this;
        }

        public ScrubbingBuilder withSpriteLines(int mSpriteLines) {
            this.mSpriteLines = mSpriteLines;
            return this;
        }

        public ScrubbingBuilder withSpriteInterval(int mSpriteInterval) {
            this.mSpriteInterval = mSpriteInterval;
            return this;
        }

        public ScrubbingBuilder withScrubbingUrl(String mScrubbingUrl) {
            this.mScrubbingUrl = mScrubbingUrl;
            return this;
        }

        public ScrubbingBuilder withScrubbingCallId(String mScrubbingCallId) {
            this.mScrubbingCallId = mScrubbingCallId;
            return this;
        }

        public ScrubbingBuilder withScrubbingStart(String mScrubbingStart) {
            this.mScrubbingStart = mScrubbingStart;
            return this;
        }

        public ScrubbingBuilder withScrubbingEnd(String mScrubbingEnd) {
            this.mScrubbingEnd = mScrubbingEnd;
            return this;
        }

        public ScrubbingBuilder withScrubbingSprite(String mScrubbingSprite) {
            this.mScrubbingSprite = mScrubbingSprite;
            return this;
        }

        public ScrubbingBuilder withScrubbingResolution(String mScrubbingResolution) {
            this.mScrubbingResolution = mScrubbingResolution;
            return this;
        }

        public ScrubbingBuilder withThreadLow(int mScrubbingThreadLow) {
            this.mScrubbingThreadLow = mScrubbingThreadLow;
            return this;
        }

        public ScrubbingBuilder withThreadMediumLow(int mScrubbingThreadMediumLow) {
            this.mScrubbingThreadMediumLow = mScrubbingThreadMediumLow;
            return this;
        }

        public ScrubbingBuilder withThreadMedium(int mScrubbingThreadMedium) {
            this.mScrubbingThreadMedium = mScrubbingThreadMedium;
            return this;
        }

        public ScrubbingBuilder withThreadHigh(int mScrubbingThreadHigh) {
            this.mScrubbingThreadHigh = mScrubbingThreadHigh;
            return this;
        }

        public ScrubbingBuilder withBandwidthLow(int mScrubbingBandwidthLow) {
            this.mScrubbingBandwidthLow = mScrubbingBandwidthLow;
            return this;
        }

        public ScrubbingBuilder withBandwidthMedium(int mScrubbingBandwidthMedium) {
            this.mScrubbingBandwidthMedium = mScrubbingBandwidthMedium;
            return this;
        }

        public ScrubbingBuilder withBandwidthHigh(int mScrubbingBandwidthHigh) {
            this.mScrubbingBandwidthHigh = mScrubbingBandwidthHigh;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a new, independent instance holding the
         * builder's current values.
         */
        public VOPlayerScrubbingConfiguration buildConfiguration() {
            return new VOPlayerScrubbingConfiguration(this);
        }
    }
}
