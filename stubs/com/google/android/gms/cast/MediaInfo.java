// Stand-in for com.google.android.gms.cast.MediaInfo (play-services-cast): what RemoteMediaClient.load hands to
// the stand-in cast device.
package com.google.android.gms.cast;

/**
 * A media item to play on the cast device.
 */
public class MediaInfo {

    /** Stream type: none. */
    public static final int STREAM_TYPE_NONE = 0;
    /** Stream type: on demand. */
    public static final int STREAM_TYPE_BUFFERED = 1;
    /** Stream type: live. */
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private int mStreamType = STREAM_TYPE_NONE;
    private String mContentType;
    private MediaMetadata mMetadata;
    private long mStreamDuration = -1;

    MediaInfo(final String contentId) {
        mContentId = contentId;
    }

    /**
     * @return the content id (usually its URL)
     */
    public String getContentId() {
        return mContentId;
    }

    /**
     * @return the stream type
     */
    public int getStreamType() {
        return mStreamType;
    }

    /**
     * @return the MIME type
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * @return the metadata, or null
     */
    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    /**
     * @return the duration in ms, or -1 when unknown
     */
    public long getStreamDuration() {
        return mStreamDuration;
    }

    @Override
    public String toString() {
        final String title = mMetadata == null ? null : mMetadata.getString(MediaMetadata.KEY_TITLE);
        return mContentId + " (" + mContentType + ", stream type " + mStreamType
                + (title == null ? "" : ", \"" + title + "\"") + ")";
    }

    /**
     * Builds a {@link MediaInfo}.
     */
    public static class Builder {

        private final MediaInfo mInfo;

        /**
         * @param contentId the content id (usually its URL)
         */
        public Builder(final String contentId) {
            if (contentId == null || contentId.isEmpty()) {
                throw new IllegalArgumentException("contentId cannot be empty");
            }
            mInfo = new MediaInfo(contentId);
        }

        /**
         * @param streamType one of the STREAM_TYPE_ constants
         * @return this builder
         */
        public Builder setStreamType(final int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        /**
         * @param contentType the MIME type
         * @return this builder
         */
        public Builder setContentType(final String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        /**
         * @param metadata the metadata
         * @return this builder
         */
        public Builder setMetadata(final MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        /**
         * @param duration the duration in ms
         * @return this builder
         */
        public Builder setStreamDuration(final long duration) {
            mInfo.mStreamDuration = duration;
            return this;
        }

        /**
         * @return the media item
         */
        public MediaInfo build() {
            return mInfo;
        }
    }
}
