package com.zalnotix.voplayer.exposure.support.helpers.voplayer.media;

import android.graphics.Bitmap;

/**
 * This contract is the definition of the media player interface.
 */
public interface VOPlayerUpdateCallbacks {

    // VOPlayer Callbacks
    void onPlayerStateChanged(String state);

    void onPlayerError(String reason);

    /**
     * Both values are relative to the start of the live seeking window.
     */
    void onPlayerCurrentPositionChanged(int progress, int max);

    void onPlayerScrubbingPreview(Bitmap preview);

}
