// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (play-services-cast-framework): the
// media player of the stand-in cast device. load/play/pause/seek/stop print what the device does, the position
// advances with the clock while playing, and registered callbacks hear each status change on the main thread.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controls the media playing on the cast device.
 */
public class RemoteMediaClient {

    private final CastDevice mDevice;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private MediaInfo mMediaInfo;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private long mPosition;
    private long mPositionClock;

    /**
     * @param device the device it controls
     */
    public RemoteMediaClient(final CastDevice device) {
        mDevice = device;
    }

    /**
     * Loads media on the device.
     *
     * @param mediaInfo the media
     * @param options   autoplay and start position
     */
    public void load(final MediaInfo mediaInfo, final MediaLoadOptions options) {
        final MediaLoadOptions opts = options != null ? options : new MediaLoadOptions.Builder().build();
        synchronized (this) {
            mMediaInfo = mediaInfo;
            mPosition = Math.max(0, opts.getPlayPosition());
            mPositionClock = SystemClock.elapsedRealtime();
            mPlayerState = opts.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        }
        changed("load " + mediaInfo + " at " + opts.getPlayPosition() + " ms");
    }

    /**
     * Loads media on the device.
     *
     * @param mediaInfo    the media
     * @param autoplay     whether it plays at once
     * @param playPosition the start position in ms
     */
    public void load(final MediaInfo mediaInfo, final boolean autoplay, final long playPosition) {
        load(mediaInfo, new MediaLoadOptions.Builder().setAutoplay(autoplay).setPlayPosition(playPosition).build());
    }

    /**
     * Resumes playback.
     */
    public void play() {
        setState(MediaStatus.PLAYER_STATE_PLAYING, "play");
    }

    /**
     * Pauses playback.
     */
    public void pause() {
        setState(MediaStatus.PLAYER_STATE_PAUSED, "pause");
    }

    /**
     * Stops playback and unloads the media.
     */
    public void stop() {
        setState(MediaStatus.PLAYER_STATE_IDLE, "stop");
    }

    /**
     * Toggles between playing and paused.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Moves the position.
     *
     * @param position the new position in ms
     */
    public void seek(final long position) {
        synchronized (this) {
            if (!hasMediaSession()) {
                return;
            }
            mPosition = clamp(position);
            mPositionClock = SystemClock.elapsedRealtime();
        }
        changed("seek to " + position + " ms");
    }

    private void setState(final int state, final String what) {
        synchronized (this) {
            if (!hasMediaSession()) {
                return;
            }
            mPosition = getApproximateStreamPosition();
            mPositionClock = SystemClock.elapsedRealtime();
            mPlayerState = state;
        }
        changed(what);
    }

    private long clamp(final long position) {
        final long duration = getStreamDuration();
        return Math.max(0, duration > 0 ? Math.min(position, duration) : position);
    }

    private void changed(final String what) {
        mDevice.log(what + " -> " + stateName());
        mMainHandler.post(() -> {
            for (Callback callback : mCallbacks) {
                callback.onStatusUpdated();
            }
        });
    }

    private String stateName() {
        switch (getPlayerState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                return "PLAYING";
            case MediaStatus.PLAYER_STATE_PAUSED:
                return "PAUSED";
            default:
                return "IDLE";
        }
    }

    /**
     * @return whether media is loaded and not stopped
     */
    public synchronized boolean hasMediaSession() {
        return mMediaInfo != null && mPlayerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    /**
     * @return whether the device is playing
     */
    public synchronized boolean isPlaying() {
        return mPlayerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    /**
     * @return whether the device is paused
     */
    public synchronized boolean isPaused() {
        return mPlayerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    /**
     * @return one of the MediaStatus PLAYER_STATE_ constants
     */
    public synchronized int getPlayerState() {
        return mPlayerState;
    }

    /**
     * @return the loaded media, or null
     */
    public synchronized MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    /**
     * @return the duration in ms of the loaded media, or 0
     */
    public synchronized long getStreamDuration() {
        return mMediaInfo == null ? 0 : Math.max(0, mMediaInfo.getStreamDuration());
    }

    /**
     * @return the position in ms, advanced by the time spent playing since the last change
     */
    public synchronized long getApproximateStreamPosition() {
        if (mPlayerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return mPosition;
        }
        return clamp(mPosition + SystemClock.elapsedRealtime() - mPositionClock);
    }

    /**
     * Registers a status callback.
     *
     * @param callback the callback
     */
    public void registerCallback(final Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Removes a status callback.
     *
     * @param callback the callback
     */
    public void unregisterCallback(final Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Hears the device's media status changes on the main thread.
     */
    public abstract static class Callback {

        /**
         * The player state, media or position changed.
         */
        public void onStatusUpdated() {
        }
    }
}
