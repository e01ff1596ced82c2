/*
 * Display strings for the player states. Fields of an annotation type are implicitly public static
 * final compile-time constants, so they are inlined at each use.
 */
package com.zalnotix.voplayer.utilities.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VOPlayerStateConstants {
    String STATE_ERROR = "Error";
    String STATE_IDLE = "Idle";
    String STATE_INITIALIZED = "Initialized";
    String STATE_PREPARING = "Preparing";
    String STATE_PLAYBACK_COMPLETE = "Playback complete";
    String STATE_PREPARED = "Prepared";
    String STATE_STARTED = "Started";
    String STATE_PAUSED = "Paused";
    String STATE_END = "End";
}
