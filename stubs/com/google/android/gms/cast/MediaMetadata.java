// Stand-in for com.google.android.gms.cast.MediaMetadata (play-services-cast): the descriptive fields of media
// loaded on the stand-in cast device.
package com.google.android.gms.cast;

import android.os.Bundle;

/**
 * Media type and text fields of a media item.
 */
public class MediaMetadata {

    /** Generic media. */
    public static final int MEDIA_TYPE_GENERIC = 0;
    /** A movie. */
    public static final int MEDIA_TYPE_MOVIE = 1;
    /** A TV show episode or live channel. */
    public static final int MEDIA_TYPE_TV_SHOW = 2;
    /** Key of the title. */
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    /** Key of the subtitle. */
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final int mMediaType;
    private final Bundle mValues = new Bundle();

    /**
     * Creates metadata of the given type.
     *
     * @param mediaType one of the MEDIA_TYPE_ constants
     */
    public MediaMetadata(final int mediaType) {
        mMediaType = mediaType;
    }

    /**
     * @return the media type
     */
    public int getMediaType() {
        return mMediaType;
    }

    /**
     * Stores a text field.
     *
     * @param key   the key
     * @param value the value
     */
    public void putString(final String key, final String value) {
        mValues.putString(key, value);
    }

    /**
     * Reads a text field.
     *
     * @param key the key
     * @return the value, or null
     */
    public String getString(final String key) {
        return mValues.getString(key);
    }
}
