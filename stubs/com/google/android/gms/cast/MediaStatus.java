// Stand-in for com.google.android.gms.cast.MediaStatus (play-services-cast): the player states that the stand-in
// device's RemoteMediaClient reports.
package com.google.android.gms.cast;

/**
 * Player states of the cast device.
 */
public final class MediaStatus {

    /** State unknown. */
    public static final int PLAYER_STATE_UNKNOWN = 0;
    /** Nothing loaded, or stopped. */
    public static final int PLAYER_STATE_IDLE = 1;
    /** Playing. */
    public static final int PLAYER_STATE_PLAYING = 2;
    /** Paused. */
    public static final int PLAYER_STATE_PAUSED = 3;

    private MediaStatus() {
    }
}
