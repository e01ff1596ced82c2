/*
 * Tracks a Cast session at two levels. Static fields hold the shared session and a connected flag,
 * and static methods pass seek, stop, pause, play-state and position calls to that session's
 * remote media client. Instance fields keep local player details for a cast hand-off: the last
 * local position, licence custom data and cookies, and whether the local player is prepared. Plain
 * setters write those fields.
 */
package com.telvanex.voplayer;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telvanex.drm.impl.DrmAgent;

public final class CastMediaController {
    /**
     * One session is shared by all static methods. seekTo, stop, pause and getPosition dereference
     * it without a null check, so they need a non-null session, which isConnected confirms.
     */
    public static CastSession session = null;
    /**
     * Kept apart from the session reference. isConnected reports true only when this flag is set
     * and the session is non-null.
     */
    public static boolean    connected = false;

    public final void open(double start,
                     VOAudioTrack[] audios, String defaultAudio,
                     VOSubtitleTrack[] subtitles, String defaultSubtitle,
                     final boolean autoplay,
                     final int[] videoSize) {
        throw null;
    }

    public final void reset() {
        throw null;
    }

    public final void setUrl(String url) {
        throw null;
    }

    public final void setUserAgent(String userAgent) {
        throw null;
    }

    public final void setVolume(int x) {
        throw null;
    }

    public final void setDrmType(DrmAgent.EDrmType drmType) {
        throw null;
    }

    public final void setLicenseUrl(String licenseUrl) {
        throw null;
    }

    public final void setAudioLanguages(String[] languages) {
        throw null;
    }

    public final boolean isReady() {
        throw null;
    }

    /** Local playback position in milliseconds, where a cast session resumes. */
    public int lastPosition;
    /** Custom data for the receiver's licence requests. */
    public String licenseCustomData;
    /** Cookies for the receiver's licence requests. */
    public String[] licenseCookies;
    /** Whether the local player finished preparing the stream. */
    public boolean localPrepared;

    /**
     * @param position local playback position in milliseconds.
     */
    public final void updatePosition(int position) {
        lastPosition = position;
    }

    /**
     * @param customData custom data for the receiver's licence requests.
     */
    public final void setLicenseCustomData(String customData) {
        licenseCustomData = customData;
    }

    /**
     * @param cookies cookies for the receiver's licence requests.
     */
    public final void setCookies(String[] cookies) {
        licenseCookies = cookies;
    }

    /**
     * Records that the local player prepared the stream.
     */
    public final void onPrepared() {
        localPrepared = true;
    }

    public static void seekTo(int msec) {
        RemoteMediaClient vRemoteMediaClient = session.getRemoteMediaClient();
        // The millisecond value goes straight to the remote client as the seek position.
        vRemoteMediaClient.seek(msec);
    }

    public static void stop() {
        RemoteMediaClient vRemoteMediaClient = session.getRemoteMediaClient();
        // A session that has no remote media client gets no stop request, and the call returns
        // quietly.
        if (vRemoteMediaClient != null)
        {
            vRemoteMediaClient.stop();
        }
    }

    public static boolean isConnected() {
        return session != null && connected;
    }

    public static void pause() {
        RemoteMediaClient vRemoteMediaClient = session.getRemoteMediaClient();
        if (vRemoteMediaClient != null) {
            // An IllegalStateException from the remote pause is swallowed, so the caller never
            // sees a failed pause.
            try {
                vRemoteMediaClient.pause();
            }
            catch (IllegalStateException e) {
                // Ignored
            }
        }
    }

    public static boolean isPlaying() {
        if (session != null) {
            RemoteMediaClient vRemoteMediaClient = session.getRemoteMediaClient();
            // Without a media session on the receiver, this reports not playing instead of asking
            // the client.
            if (vRemoteMediaClient != null && vRemoteMediaClient.hasMediaSession()) {
                return vRemoteMediaClient.isPlaying();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static int getPosition() {
        RemoteMediaClient vRemoteMediaClient = session.getRemoteMediaClient();
        // The client returns a long millisecond position that is narrowed to int. A missing client
        // yields 0.
        return vRemoteMediaClient != null ? (int)(vRemoteMediaClient.getApproximateStreamPosition()) : 0;
    }
}
