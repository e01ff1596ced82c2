package com.telvanex.voplayer;

/**
 * One rendition (alternate) of an adaptive stream.
 */
public class VOAlternateInfo {

    private final int mBitrate;

    /**
     * @param bitrate declared bitrate of the rendition, in bits per second.
     */
    public VOAlternateInfo(final int bitrate) {
        mBitrate = bitrate;
    }

    /**
     * @return declared bitrate of the rendition, in bits per second.
     */
    public int getBitrate() {
        return mBitrate;
    }
}
