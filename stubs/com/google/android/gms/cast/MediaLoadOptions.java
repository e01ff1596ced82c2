// Stand-in for com.google.android.gms.cast.MediaLoadOptions (play-services-cast): how RemoteMediaClient.load
// starts the media on the stand-in cast device.
package com.google.android.gms.cast;

/**
 * Options of a media load.
 */
public class MediaLoadOptions {

    private boolean mAutoplay = true;
    private long mPlayPosition;

    /**
     * @return whether playback starts at once
     */
    public boolean getAutoplay() {
        return mAutoplay;
    }

    /**
     * @return the start position in ms
     */
    public long getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * Builds {@link MediaLoadOptions}.
     */
    public static class Builder {

        private final MediaLoadOptions mOptions = new MediaLoadOptions();

        /**
         * @param autoplay whether playback starts at once (default true)
         * @return this builder
         */
        public Builder setAutoplay(final boolean autoplay) {
            mOptions.mAutoplay = autoplay;
            return this;
        }

        /**
         * @param position the start position in ms
         * @return this builder
         */
        public Builder setPlayPosition(final long position) {
            mOptions.mPlayPosition = position;
            return this;
        }

        /**
         * @return the options
         */
        public MediaLoadOptions build() {
            return mOptions;
        }
    }
}
