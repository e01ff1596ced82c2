// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (play-services-cast-framework): the
// media player of the stand-in cast device. The app loads no media on it (it casts through its own channel
// messages, CastSession.sendMessage), so it has no media session: it stays idle at position 0, and play, pause,
// seek and stop print that there is nothing to control.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.CastDevice;

/**
 * Controls the media playing on the cast device.
 */
public class RemoteMediaClient {

    private final CastDevice mDevice;

    /**
     * @param device the device it controls
     */
    public RemoteMediaClient(final CastDevice device) {
        mDevice = device;
    }

    /**
     * Pauses playback.
     */
    public void pause() {
        mDevice.log("pause: no media loaded");
    }

    /**
     * Stops playback and unloads the media.
     */
    public void stop() {
        mDevice.log("stop: no media loaded");
    }

    /**
     * Toggles between playing and paused.
     */
    public void togglePlayback() {
        mDevice.log("toggle playback: no media loaded");
    }

    /**
     * Moves the position.
     *
     * @param position the new position in ms
     */
    public void seek(final long position) {
        mDevice.log("seek to " + position + " ms: no media loaded");
    }

    /**
     * @return whether media is loaded and not stopped: never, nothing is loaded
     */
    public boolean hasMediaSession() {
        return false;
    }

    /**
     * @return whether the device is playing
     */
    public boolean isPlaying() {
        return false;
    }

    /**
     * @return the position in ms
     */
    public long getApproximateStreamPosition() {
        return 0;
    }
}
