/*
 * Holds a fixed snapshot of which player control buttons, timer slots and scrubber features are
 * turned on, together with the featured media data shown with them. Callers set values on the
 * mutable nested ControlsBuilder, chaining its setters, and then call buildConfiguration. That
 * passes the builder to the private constructor, which copies every flag and the data reference
 * into final fields. Because the constructor is private, the builder is the only way to create an
 * instance. Lombok generates the prefix-stripped getters, a toString with field names, and an
 * equals/hashCode that compares all sixteen fields.
 */
package com.zalnotix.voplayer.exposure.support.data.configuration;

import com.zalnotix.voplayer.exposure.support.data.structs.PlayerControlsFeaturedData;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

@ToString(includeFieldNames = true)
@EqualsAndHashCode
public final class PlayerControlsConfiguration {

    /**
     * With the "m" prefix stripped, Lombok names the getter for this boolean
     * isBackNavigationAvailable(). The same pattern applies to every field below, and the public
     * final fields can also be read directly.
     */
    @Getter
    @Accessors(prefix = "m")
    public final boolean mBackNavigationAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mCloseOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mShareToTvOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mChromecastOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mChannelsOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mRestartOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mPlayOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mScreenRatioOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mLockOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mFullscreenOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mLiveOptionAvailable;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mLeftTimerSlotVisible;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mRightTimerSlotVisible;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mScrubberVisible;

    @Getter
    @Accessors(prefix = "m")
    public final boolean mScrubberPreviewAvailable;

    /**
     * Refers to the same object the builder held at build time; a later withData call on the
     * builder swaps only the builder's reference and leaves this one as it was.
     */
    @Getter
    @Accessors(prefix = "m")
    public final PlayerControlsFeaturedData mData;


    /**
     * Mutable collector whose public fields can be assigned directly or through the chained
     * setters, each of which returns this. Nothing is validated, so any mix of flags is accepted.
     */
    public static class ControlsBuilder{
        public boolean mHasBackNavigation = false;
        public boolean mHasCloseOption = false;
        public boolean mHasShareToTvOption = false;
        public boolean mHasChromecastOption = false;
        public boolean mHasChannelsOption = false;
        public boolean mHasRestartOption = false;
        public boolean mHasPlayOption = false;
        public boolean mHasScreenRatioOption = false;
        public boolean mHasLockOption = false;
        public boolean mHasFullscreenOption = false;
        public boolean mHasLiveOption = false;
        public boolean mHasLeftTimerSlot = false;
        public boolean mHasRightTimerSlot = false;
        /**
         * The scrubber is the only flag that defaults to true, so a builder built with no calls
         * gives a configuration where only the scrubber is visible.
         */
        public boolean mHasScrubber = true;
        public boolean mHasScrubberPreview = false;

        /**
         * Starts as an object from the no-argument constructor, so mData is non-null unless a
         * caller assigns null to this public field.
         */
        public PlayerControlsFeaturedData mData = new PlayerControlsFeaturedData();

        /**
         * Replaces the whole data object rather than updating it, so if this is called twice, only
         * the last src, title and description are kept.
         */
        public ControlsBuilder withData( final String src,
                final String title,
                final String description) {
            mData = new PlayerControlsFeaturedData(src, title, description);
            return this;
        }

        public ControlsBuilder hasChannels( final boolean hasChannelsOption){
            this.mHasChannelsOption = hasChannelsOption;
            return this;
        }

        public ControlsBuilder hasChromecast( final boolean hasChromecastOption){
            this.mHasChromecastOption = hasChromecastOption;
            return this;
        }

        public ControlsBuilder hasShareToTv( final boolean hasShareToTvOption){
            this.mHasShareToTvOption = hasShareToTvOption;
            return this;
        }

        public ControlsBuilder hasCloseOption( final boolean hasCloseOption){
            this.mHasCloseOption = hasCloseOption;
            return this;
        }

        public ControlsBuilder hasBackNavigation( final boolean hasBackNavigation){
            this.mHasBackNavigation = hasBackNavigation;
            return this;
        }

        public ControlsBuilder hasRestartOption( final boolean hasRestartOption){
            this.mHasRestartOption = hasRestartOption;
            return this;
        }

        public ControlsBuilder hasPlayOption( final boolean hasPlayOption){
            this.mHasPlayOption = hasPlayOption;
            return this;
        }

        public ControlsBuilder hasScreenRatioOption( final boolean hasScreenRatioOption){
            this.mHasScreenRatioOption = hasScreenRatioOption;
            return this;
        }

        public ControlsBuilder hasLockOption( final boolean hasLockOption){
            this.mHasLockOption = hasLockOption;
            return this;
        }

        public ControlsBuilder hasFullscreenOption( final boolean hasFullscreenOption){
            this.mHasFullscreenOption = hasFullscreenOption;
            return this;
        }

        public ControlsBuilder hasLiveOption( final boolean hasLiveOption){
            this.mHasLiveOption = hasLiveOption;
            return this;
        }

        public ControlsBuilder hasLeftTimerSlot( final boolean hasLeftTimerSlot){
            this.mHasLeftTimerSlot = hasLeftTimerSlot;
            return this;
        }

        public ControlsBuilder hasRightTimerSlot( final boolean hasRightTimerSlot){
            this.mHasRightTimerSlot = hasRightTimerSlot;
            return this;
        }

        /**
         * Calling hasScrubber(false) is the only way to hide the scrubber, because it defaults to
         * visible.
         */
        public ControlsBuilder hasScrubber( final boolean hasScrubber){
            this.mHasScrubber = hasScrubber;
            return this;
        }

        public ControlsBuilder hasScrubberPreview( final boolean hasScrubberPreview){
            this.mHasScrubberPreview = hasScrubberPreview;
            return this;
        }

        /**
         * Each call returns a new instance built from the builder's current state. Booleans are
         * copied by value, so changing flags on the builder afterwards does not affect
         * configurations that were already built.
         */
        public PlayerControlsConfiguration buildConfiguration(){
            return new PlayerControlsConfiguration(this);
        }
    }

    /**
     * Maps each builder field to its "Available" or "Visible" counterpart one-to-one; a new flag
     * must be added to the builder, here and as a field, or it will stay at Java's default.
     */
    private PlayerControlsConfiguration(final ControlsBuilder builder){
        mBackNavigationAvailable = builder.mHasBackNavigation;
        mCloseOptionAvailable = builder.mHasCloseOption;
        mShareToTvOptionAvailable = builder.mHasShareToTvOption;
        mChromecastOptionAvailable = builder.mHasChromecastOption;
        mChannelsOptionAvailable = builder.mHasChannelsOption;
        mRestartOptionAvailable = builder.mHasRestartOption;
        mPlayOptionAvailable = builder.mHasPlayOption;
        mScreenRatioOptionAvailable = builder.mHasScreenRatioOption;
        mLockOptionAvailable = builder.mHasLockOption;
        mFullscreenOptionAvailable = builder.mHasFullscreenOption;
        mLiveOptionAvailable = builder.mHasLiveOption;
        mLeftTimerSlotVisible = builder.mHasLeftTimerSlot;
        mRightTimerSlotVisible = builder.mHasRightTimerSlot;
        mScrubberVisible = builder.mHasScrubber;
        mScrubberPreviewAvailable = builder.mHasScrubberPreview;
        mData = builder.mData;
    }

}
